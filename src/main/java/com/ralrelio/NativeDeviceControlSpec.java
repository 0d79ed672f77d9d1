/*
 * Declares the JavaScript-facing contract for a device-control TurboModule. A subclass supplies
 * the four light and orientation operations, and each reports its outcome through the Promise
 * passed as its last argument.
 */
package com.ralrelio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDeviceControlSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * The name under which getName exposes the module to JavaScript.
   */
  public static final String NAME = "RalreLio";

  public NativeDeviceControlSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void disableLights(Promise p);

  @ReactMethod
  public abstract void enableLights(String color, double lux, Promise p);

  @ReactMethod
  public abstract void changeOrientation(Promise p);

  /**
   * Colour channels arrive as doubles because JavaScript numbers cross the bridge that way, and
   * the accepted range is left to the implementation.
   */
  @ReactMethod
  public abstract void setLightsColor(double r, double g, double b, Promise p);
}
