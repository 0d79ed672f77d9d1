/*
 * Abstract JavaScript-facing contract for the module named FenvoVel; a subclass supplies the
 * device-data method and the exported constants.
 */
package com.fenvovel;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeDeviceDataSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "FenvoVel";

  public NativeDeviceDataSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @Override
  @Nullable
  public final Map<String, Object> getConstants() {
    // Final, so subclasses can't override getConstants directly and must supply the map through
    // getTypedExportedConstants.
    return getTypedExportedConstants();
  }

  /**
   * Results reach JavaScript only by resolving or rejecting the promise.
   */
  @ReactMethod
  public abstract void getDeviceData(Promise promise);


  protected abstract Map<String, Object> getTypedExportedConstants();
}
