package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableNativeMap, whose storage lives in React Native's JNI
 * library and cannot load on the JVM: the same map, kept in Java.
 */
public class WritableNativeMap extends JavaOnlyMap {
}
