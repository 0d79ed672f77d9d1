package com.velronor.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's LED driver, the native library {@code ledcontrol} behind LedManager's
 * native methods, which cannot load on the JVM: it keeps the LED's state and prints each change
 * as the device would show it.
 */
@Implements(className = "com.beldetro.ledcontrol.LedManager", isInAndroidSdk = false)
public class LedDriver {
  /** "on" with its colour id and brightness, "off", or "rgb" with red, green and blue. */
  public static String state = "off";
  public static int[] values = {};

  @Implementation
  protected static void setLedOnWithLux(int color, int brightness) {
    show("on", "colour " + color + " brightness " + brightness, color, brightness);
  }

  @Implementation
  protected static void setLedOff() {
    show("off", "");
  }

  @Implementation
  protected static void setLedColor(int red, int green, int blue) {
    show("rgb", "colour " + red + "," + green + "," + blue, red, green, blue);
  }

  private static void show(String newState, String text, int... newValues) {
    state = newState;
    values = newValues;
    System.out.println("led " + newState + (text.isEmpty() ? "" : " " + text));
  }
}
