/*
 * Sets up the app process for React Native. The Application holds one ReactNativeHost whose
 * package list supplies the native modules and view managers that the JavaScript side can reach,
 * and a ReactHost is built from that same host for the new architecture. On creation, SoLoader is
 * initialised first with the merged native-library mapping. Only after that, and only when the
 * build enables the new architecture, is its native entry point loaded.
 */
package com.velronor;

import android.app.Application;

import com.dalrirex.SleepPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactHost;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;
import com.fennolio.UpdaterPackage;
import com.fenvovel.DeviceDataPackage;
import com.ixtedor.WebSocketPackage;
import com.mellero.ToastPackage;
import com.ralrelio.DeviceControlPackage;
import com.syvedor.NetworkConfigPackage;
import com.taldabex.DeviceSettingsPackage;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new DefaultReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Each package contributes native modules or view managers. RTNSliderPackage has no import,
      // so it resolves in this package, com.velronor.
      return Arrays.<ReactPackage>asList(
        new MainReactPackage(),
        new SleepPackage(),
        new UpdaterPackage(),
        new DeviceDataPackage(),
        new WebSocketPackage(),
        new ToastPackage(),
        new DeviceControlPackage(),
        new NetworkConfigPackage(),
        new DeviceSettingsPackage(),
        new RTNSliderPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }

    @Override
    protected boolean isNewArchEnabled() {
      return BuildConfig.IS_NEW_ARCHITECTURE_ENABLED;
    }

    @Override
    protected Boolean isHermesEnabled() {
      return BuildConfig.IS_HERMES_ENABLED;
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public ReactHost getReactHost() {
    // Built from getReactNativeHost(), so the new-architecture host uses the same packages, JS
    // entry module and build flags as the bridge host.
    return DefaultReactHost.getDefaultReactHost(getApplicationContext(), getReactNativeHost());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    try {
      // Native libraries must be registered before any React Native code loads them, which is why
      // this runs first. A failure is rethrown unchecked, so app creation stops here.
      SoLoader.init(this, OpenSourceMergedSoMapping.INSTANCE);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    if (BuildConfig.IS_NEW_ARCHITECTURE_ENABLED) {
      // The new architecture is on: load the native entry point
      DefaultNewArchitectureEntryPoint.load();
    }
  }
}
