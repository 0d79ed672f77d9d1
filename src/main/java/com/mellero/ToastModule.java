/*
 * Implements the toast contract by passing each call's arguments, plus the context captured at
 * construction, to a new ToastComponent and calling createToast on it.
 */
package com.mellero;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class ToastModule extends NativeToastSpec {
  /**
   * Hides the spec's NAME with the same string, so ToastPackage can match requests against
   * ToastModule.NAME.
   */
  public static String NAME = "MelleRo";

  private Context context;

  /**
   * Package-private, so instances come from ToastPackage.
   */
  ToastModule(ReactApplicationContext context) {
    super(context);
    this.context = context;
  }

  @ReactMethod
  public void toast(String message, String alertType, boolean length, ReadableMap colors) {
    ToastComponent toast = new ToastComponent(message, alertType, length, colors, context);

    toast.createToast();
  }

  @Override
  public String getName() {
    return NAME;
  }
}
