/*
 * Registers one native module with React Native: the info provider advertises it under
 * SleepModule.NAME, and getModule builds it when that name is asked for.
 */
package com.dalrirex;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class SleepPackage extends TurboReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Returns a fresh module per matching request; any other name gets null, meaning this package
    // does not provide it.
    return (name.equals(SleepModule.NAME)) ? new SleepModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      // The ReactModuleInfo flags, in order: cannot override an existing module, no eager
      // initialization, has constants, not a C++ module, and is a TurboModule.
      moduleInfos.put(
        SleepModule.NAME,
        new ReactModuleInfo(
          SleepModule.NAME,
          SleepModule.NAME,
          false,
          false,
          true,  
          false,
          true 
        )
      );
      return moduleInfos;
    };
  }
}
