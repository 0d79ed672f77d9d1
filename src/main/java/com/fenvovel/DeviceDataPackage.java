/*
 * Registers one native module with React Native's TurboModule system. The host reads the metadata
 * map from getReactModuleInfoProvider, then calls getModule with a name to build the instance on
 * demand, since it is not eagerly initialized.
 */
package com.fenvovel;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DeviceDataPackage extends TurboReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Any name other than DeviceDataModule.NAME yields null, which tells the host this package
    // does not supply it.
    if (name.equals(DeviceDataModule.NAME)) {
      return new DeviceDataModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      // The map has a single entry, keyed and named by the same constant.
      moduleInfos.put(
        DeviceDataModule.NAME,
        new ReactModuleInfo(
          DeviceDataModule.NAME,
          DeviceDataModule.NAME,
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
