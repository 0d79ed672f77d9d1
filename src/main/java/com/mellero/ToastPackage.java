/*
 * Registers the toast TurboModule with React Native: getModule creates a ToastModule on request,
 * and the info provider describes that single module to the runtime.
 */
package com.mellero;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class ToastPackage extends TurboReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Any other name returns null, so the runtime looks for that module in other packages.
    if (name.equals(ToastModule.NAME)) {
      return new ToastModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // The lambda builds a new one-entry map on each call, keyed by ToastModule.NAME, the same name
    // getModule matches.
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(ToastModule.NAME, new ReactModuleInfo(
        ToastModule.NAME,
        ToastModule.NAME,
        false, // canOverrideExistingModule
        false, // needsEagerInit
        true, // hasConstants
        false, // isCxxModule
        true // isTurboModule
      ));
      return moduleInfos;
    };
  }
}
