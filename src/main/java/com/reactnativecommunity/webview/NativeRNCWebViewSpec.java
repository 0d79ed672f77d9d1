/*
 * Declares the native contract for the RNCWebView TurboModule: an implementation answers
 * file-upload support through a Promise and receives load decisions from JavaScript.
 */
package com.reactnativecommunity.webview;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRNCWebViewSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RNCWebView";

  public NativeRNCWebViewSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void isFileUploadSupported(Promise promise);

  /**
   * This method has no Promise, so JavaScript gets no reply; the lock identifier arrives as a
   * double, as all JavaScript numbers do.
   */
  @ReactMethod
  public abstract void shouldStartLoadWithLockIdentifier(boolean shouldStart, double lockIdentifier);
}
