package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableNativeArray (JNI-backed), kept in Java; PromiseImpl
 * builds the stack of a rejected error with it.
 */
public class WritableNativeArray extends JavaOnlyArray {
}
