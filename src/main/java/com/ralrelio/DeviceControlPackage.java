/*
 * Registers a single native module with React Native's TurboModule system. getModule builds a
 * DeviceControlModule when asked for its name, and the info provider describes that same module so
 * the runtime can find it and create it on first use.
 */
package com.ralrelio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class DeviceControlPackage extends TurboReactPackage {

    @Nullable
    @Override
    public NativeModule getModule(@NonNull String name, @NonNull ReactApplicationContext reactContext) {
        // Only the exact name constant matches; any other requested name returns null, which tells
        // React Native this package does not supply that module.
        if (name.equals(DeviceControlModule.NAME)) {
            return new DeviceControlModule(reactContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Each call builds a new map with one entry, whose key must equal the name getModule
        // checks, or the module is listed but never created.
        return () -> {
            final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            moduleInfos.put(
                    DeviceControlModule.NAME,
                    new ReactModuleInfo(
                            DeviceControlModule.NAME,
                            DeviceControlModule.NAME,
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
