/*
 * Declares the JavaScript-facing contract for a native module registered as "FennoLio". Subclasses
 * supply update_apk, which takes an APK path and reports its outcome back to JavaScript through a
 * React Native Promise.
 */
package com.fennolio;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeUpdaterSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "FennoLio";

  public NativeUpdaterSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Returning the shared NAME constant keeps the name the bridge looks up the same for every
   * subclass.
   */
  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void update_apk(String apkPath, Promise promise);
}
