/*
 * Declares the contract for a native toast module registered as "MelleRo". A subclass implements
 * toast, which receives a message, a type string, a boolean length flag and a map of colors from
 * JavaScript.
 */
package com.mellero;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeToastSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "MelleRo";

  public NativeToastSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  /**
   * The method is void and takes no Promise, so JavaScript gets no result or error back from a
   * toast call.
   */
  @ReactMethod
  public abstract void toast(String msg, String type, boolean length, ReadableMap colors);
}
