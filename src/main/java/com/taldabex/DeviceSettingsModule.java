/*
 * Exposes screen brightness, the system brightness mode and audio volume to JavaScript as a React
 * Native module. Brightness goes through the current activity's window, so it affects only this
 * app's window. The brightness mode is a system setting that is written only with write-settings
 * permission and confirmed by reading it back. Volume calls go to one AudioControl created with
 * the module.
 */
package com.taldabex;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

public class DeviceSettingsModule extends NativeDeviceSettingsSpec {
  public static String NAME = "TaldaBex";
  private AudioControl audioControl;
  private ReactApplicationContext mContext;

  DeviceSettingsModule(ReactApplicationContext context) {
    super(context);

    mContext = context;
    audioControl = new AudioControl(context);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  @ReactMethod
  public void getAppBrightness(Promise promise) {
    final Activity curActivity = getCurrentActivity();
    if (curActivity == null) {
      promise.reject("-1", "get app's brightness fail: no activity");
      return;
    }

    try {
      // A negative window brightness means the window has no override, so the system setting,
      // stored as 0 to 255, is scaled to 0..1; for example, 128 gives about 0.502.
      float curBrightnessValue = curActivity.getWindow().getAttributes().screenBrightness;
      if (curBrightnessValue < 0) {
        int brightnessValue = Settings.System.getInt(mContext.getContentResolver(),
          Settings.System.SCREEN_BRIGHTNESS);
        promise.resolve(new Double(brightnessValue * 1.0f / 255));
      } else {
        promise.resolve(new Double(curBrightnessValue));
      }
    } catch (Exception e) {
      Log.e(NAME, "err", e);
      promise.reject("-1", "get app's brightness fail", e);
    }
  }

  @Override
  @ReactMethod
  public void setAppBrightness(double brightnessValue) {
    final Activity curActivity = getCurrentActivity();
    if (curActivity == null) {
      return;
    }

    // The attributes are edited here but applied on the UI thread, where window changes must be
    // made; a value below 0 hands control back to the system brightness.
    final WindowManager.LayoutParams lp = curActivity.getWindow().getAttributes();
    lp.screenBrightness = (float) brightnessValue;
    curActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        curActivity.getWindow().setAttributes(lp);
      }
    });
  }

  @Override
  @ReactMethod
  public void setScreenMode(double mode, Promise promise) {
    // Any nonzero mode becomes 1, automatic brightness, so 0.5 and -1 both enable it; only 0
    // selects manual.
    if (mode != 0) {
      mode = 1;
    }
    checkAndSet(Settings.System.SCREEN_BRIGHTNESS_MODE, mode, promise);
  }

  @Override
  @ReactMethod
  public void getScreenMode(Promise promise) {
    try {
      int mode = Settings.System.getInt(mContext.getContentResolver(),
        Settings.System.SCREEN_BRIGHTNESS_MODE);
      promise.resolve(mode);
    } catch (Settings.SettingNotFoundException e) {
      Log.e(NAME, "err", e);
      promise.reject("-1", "get screen mode fail", e);
    }
  }

  @Override
  @ReactMethod
  public void getVolume(Promise promise) {
    promise.resolve(audioControl.getNormalizedVolume());
  }

  @Override
  @ReactMethod
  public void setVolume(double toVolume, Promise promise) {
    audioControl.setVolume((float) toVolume);
    promise.resolve(true);
  }

  private void checkAndSet(String key, double value, Promise promise) {
    boolean commitFailed = false;

    // Writing requires the user to have granted modify-system-settings access; without it the call
    // rejects and no write is attempted.
    if (Settings.System.canWrite(mContext)) {
      try {
        final ContentResolver cr = mContext.getContentResolver();
        Settings.System.putInt(cr, key, (int) value);
        // The value is read back to confirm the write took effect; a missing setting at this point
        // is only logged, and the promise still resolves true.
        int newValue = Settings.System.getInt(mContext.getContentResolver(), key);
        if (newValue != (int) value) {
          commitFailed = true;
        }
      } catch (Settings.SettingNotFoundException e) {
        Log.e(NAME, "err", e);
      } catch (SecurityException e) {
        Log.e(NAME, "err", e);
        commitFailed = true;
      }
    } else {
      commitFailed = true;
    }

    if (commitFailed) {
      // Every failure, whether a mismatched read-back, a SecurityException or missing access,
      // rejects with the same permission message.
      promise.reject("-1", "write_settings permission is blocked by system");
    } else {
      promise.resolve(true);
    }
  }
}
