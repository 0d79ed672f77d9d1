package com.velronor.host;

import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native entry point of React Native's new architecture (Fabric, TurboModules
 * in C++), which cannot load on the JVM: load() does nothing here.
 */
@Implements(value = DefaultNewArchitectureEntryPoint.class, isInAndroidSdk = false)
public class ShadowNewArchitectureEntryPoint {
  @Implementation
  protected static void load() {
  }
}
