/*
 * Binds LED controls to native code from the ledcontrol library, which the static block loads when
 * the class initializes, before any native method here can run.
 */
package com.beldetro.ledcontrol;

class LedManager {

    static {
        System.loadLibrary("ledcontrol");
    }

    // Native method declarations
    protected static native void setLedColor(int red, int green, int blue);
    protected static native void setAllLedCmd(String command);
    protected static native void setLedMode(int mode);
    protected static native void setLedOn(int state);
    protected static native void setLedOnWithLux(int color, int brightness);
    protected static native void setLedOff();

}
