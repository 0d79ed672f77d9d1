/*
 * Works like the sleep package for the network module: getModule instantiates NetworkConfigModule
 * only for its own NAME, and the provider describes that module so React can create it on demand.
 */
package com.syvedor;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class NetworkConfigPackage extends TurboReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return (name.equals(NetworkConfigModule.NAME)) ? new NetworkConfigModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Each call of the provider builds a new single-entry map keyed by the module name.
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      // Flags as in the sleep package: a non-eager TurboModule that has constants.
      moduleInfos.put(
        NetworkConfigModule.NAME,
        new ReactModuleInfo(
          NetworkConfigModule.NAME,
          NetworkConfigModule.NAME,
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
