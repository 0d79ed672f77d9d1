/*
 * Abstract base for the WebSocket native module, registered under the name "IxteDor". It fixes the
 * methods JavaScript can call (connect, sendMessage, close) and the addListener/removeListeners
 * pair that React Native's event emitter expects, leaving each implementation to a subclass.
 */
package com.ixtedor;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeWebSocketSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "IxteDor";

  public NativeWebSocketSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void sendMessage(String messageType, @Nullable String data);

  @ReactMethod
  public abstract void addListener(String eventName);

  @ReactMethod
  public abstract void removeListeners(double count);

  @ReactMethod
  public abstract void connect(String url);

  @ReactMethod
  public abstract void close();
}
