/*
 * Declares the JavaScript-facing contract of a native React module; a subclass implements the
 * abstract calls, and getName fixes the name it is registered under.
 */
package com.dalrirex;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeSleepSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * Lookup key for the module on the JavaScript side; getName returns exactly this string.
   */
  public static final String NAME = "DalriRex";

  public NativeSleepSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override @Nonnull
  public String getName() {
    return NAME;
  }

  // Methods exposed to JavaScript.
  @ReactMethod
  public abstract void set_dim_timeout(String value, Promise promise);

  @ReactMethod
  public abstract void wake_on_proximity(double threshold, Promise promise);

  /**
   * Takes no Promise, so the JavaScript caller gets no result or error back.
   */
  @ReactMethod
  public abstract void send_proximity_event();
}
