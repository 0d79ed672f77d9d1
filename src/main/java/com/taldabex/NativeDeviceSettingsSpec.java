/*
 * Abstract JavaScript contract for the module named TaldaBex, declaring brightness, screen-mode
 * and volume methods for a subclass to implement. Every getter, and the screen-mode and volume
 * setters, answer through a Promise.
 */
package com.taldabex;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDeviceSettingsSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "TaldaBex";

  public NativeDeviceSettingsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getAppBrightness(Promise promise);

  /**
   * Takes no Promise, so callers get no completion or error result.
   */
  @ReactMethod
  public abstract void setAppBrightness(double brightnessValue);

  @ReactMethod
  public abstract void setScreenMode(double mode, Promise promise);

  @ReactMethod
  public abstract void getScreenMode(Promise promise);

  @ReactMethod
  public abstract void getVolume(Promise promise);

  /**
   * Numeric arguments are typed double because the bridge passes JavaScript numbers that way.
   */
  @ReactMethod
  public abstract void setVolume(double toVolume, Promise promise);
}
