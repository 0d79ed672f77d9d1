/*
 * Static facade that forwards LED on, off and color requests unchanged to the package-private
 * native bindings in LedManager, so callers outside the package can reach them.
 */
package com.beldetro.ledcontrol;

public class LedControlManager {
    public static final int RED_LED = 1;
    public static final int GREEN_LED = 2;
    public static final int BLUE_LED = 3;

    public static void setLedOn(int color, int brightness) {
        // Brightness becomes the native lux argument with no range check at this layer.
        LedManager.setLedOnWithLux(color, brightness);
    }

    public static void setLedOff() {
        LedManager.setLedOff();
    }

    public static void setLedColor(int red, int green, int blue) {
        LedManager.setLedColor(red, green, blue);
    }
}
