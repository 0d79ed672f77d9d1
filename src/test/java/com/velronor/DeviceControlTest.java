/*
 * Drives RalreLio and checks both the promise answers and what reached the LED and the activity.
 * LedDriver keeps the last command in its static state and values fields, which each test reads
 * after the call. Orientation is read back from the host's activity, and destroying the host at
 * the end removes that activity.
 */
package com.velronor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.Surface;

import com.ralrelio.NativeDeviceControlSpec;
import com.velronor.host.Host;
import com.velronor.host.LedDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
  private Host host;
  private NativeDeviceControlSpec control;

  @Before
  public void setUp() throws Exception {
    host = new Host();
    control = (NativeDeviceControlSpec) host.module("RalreLio");
  }

  @Test
  public void enableLightsTurnsTheLedOnInTheColourOfItsName() throws Exception {
    // Each pair is a colour name and the numeric code the LED is expected to get; white expects
    // the same code as red. The lux appears in the answer as a double, 80.0, right after the code
    // with no space.
    String[][] colours = {{"green", "2"}, {"blue", "3"}, {"red", "1"}, {"white", "1"}};
    for (String[] colour : colours) {
      Answer answer = new Answer();
      control.enableLights(colour[0], 80, answer.promise);
      assertEquals("Color is set to: " + colour[1] + "With the Lux of: 80.0", answer.await().resolved);
      assertEquals("on", LedDriver.state);
      assertArrayEquals(new int[] {Integer.parseInt(colour[1]), 80}, LedDriver.values);
    }
  }

  @Test
  public void disableLightsTurnsTheLedOff() throws Exception {
    // The LED is lit first, so the off command acts on a known on state.
    control.enableLights("blue", 50, new Answer().promise);
    Answer answer = new Answer();
    control.disableLights(answer.promise);
    assertEquals("LED IS TURNED OFF", answer.await().resolved);
    assertEquals("off", LedDriver.state);
  }

  @Test
  public void setLightsColorGivesTheLedThatColour() throws Exception {
    Answer answer = new Answer();
    control.setLightsColor(255, 128, 0, answer.promise);
    assertEquals("LED Set to RED: 255.0 GREEN: 128.0 BLUE: 0.0", answer.await().resolved);
    assertEquals("rgb", LedDriver.state);
    assertArrayEquals(new int[] {255, 128, 0}, LedDriver.values);
  }

  @Test
  public void changeOrientationTurnsTheScreenAround() throws Exception {
    Answer left = new Answer();
    // The rotation is set before each call because the expected answer depends on it: 90 degrees
    // expects reverse landscape and 270 expects landscape.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
    control.changeOrientation(left.promise);
    assertEquals("Set to reverse", left.await().resolved);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, host.activity.getRequestedOrientation());

    Answer right = new Answer();
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
    control.changeOrientation(right.promise);
    assertEquals("Set to normal landscape", right.await().resolved);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());

    // This step runs last because after onHostDestroy there is no current activity, so the call
    // must reject with that reason.
    host.context.onHostDestroy();
    Answer noActivity = new Answer();
    control.changeOrientation(noActivity.promise);
    assertEquals("FAILED to set orientation: no activity", noActivity.await().rejected);
  }
}
