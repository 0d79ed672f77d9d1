/*
 * Registers one TurboModule with React Native: getModule builds an UpdaterModule when the runtime
 * asks for its name, and the module-info provider tells the runtime which name exists and how to
 * treat it.
 */
package com.fennolio;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.HashMap;
import java.util.Map;

public class UpdaterPackage extends TurboReactPackage {
    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Any other name yields null, which tells the runtime this package does not provide that
        // module.
        if (name.equals(UpdaterModule.NAME)) {
            return new UpdaterModule(reactContext);
        } else {
            return null;
        }
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Each call builds a fresh single-entry map keyed by the same name getModule checks, so
        // lookup and metadata stay in step.
        return () -> {
            final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
            moduleInfos.put(UpdaterModule.NAME, new ReactModuleInfo(
                    UpdaterModule.NAME,
                    UpdaterModule.NAME,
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
