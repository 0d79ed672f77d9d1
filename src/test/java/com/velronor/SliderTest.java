/*
 * Builds RTNSlider views through the host from props, given as alternating keys and values with
 * numbers as doubles. It checks that the props reach the view and how a value snaps to the steps.
 */
package com.velronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.velronor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
  private Host host;

  @Before
  public void setUp() throws Exception {
    host = new Host();
  }

  private RTNSliderView slider(Object... props) {
    return (RTNSliderView) host.createView("RTNSlider", JavaOnlyMap.of(props));
  }

  @Test
  public void propsReachTheViewThroughTheRegisteredManager() {
    // Colours arrive as signed ARGB ints carried in doubles, so -65536 is 0xFFFF0000; a step of
    // 0.1 over 0..1 gives a max of 10, and 0.3 / 0.1 rounds to progress 3.
    RTNSliderView view = slider("value", 0.3, "minimumValue", 0.0, "maximumValue", 1.0, "step", 0.1,
      "minimumTrackTintColor", -65536.0, "maximumTrackTintColor", -7829368.0, "thumbTintColor", -16711936.0,
      "thumbSize", 30.0, "disabled", true);
    assertEquals(10, view.getMax());
    assertEquals(3, view.getProgress());
    assertEquals(0.3, view.getValue(), 1e-6);
    assertEquals(0xFFFF0000, view.getProgressTintList().getDefaultColor());
    assertEquals(0xFF888888, view.getProgressBackgroundTintList().getDefaultColor());
    assertEquals(0xFF00FF00, view.getThumbTintList().getDefaultColor());
    assertEquals(Math.round(30 * view.getResources().getDisplayMetrics().density), view.getThumb().getIntrinsicWidth());
    assertFalse(view.isEnabled());

    // An update carrying only disabled false re-enables the view.
    host.viewManager("RTNSlider").updateProperties(view,
      new com.facebook.react.uimanager.ReactStylesDiffMap(JavaOnlyMap.of("disabled", false)));
    assertTrue(view.isEnabled());
  }

  @Test
  public void valueSnapsToTheStepsAndStaysInTheRange() {
    // 0.3 / 0.25 = 1.2 rounds to progress 1, which reads as 0.25. 5.0 is past the maximum, takes
    // the last progress and reads 1.0. -2.0 gives -8, which the SeekBar clamps to 0.
    assertEquals(0.25, slider("value", 0.3, "step", 0.25).getValue(), 1e-6);
    assertEquals(1.0, slider("value", 5.0, "step", 0.25).getValue(), 1e-6);
    assertEquals(0.0, slider("value", -2.0, "step", 0.25).getValue(), 1e-6);
    // 10 / 3 rounds up to 4 steps, the last one only 1 long. Value 20 takes progress 4 and reads
    // as 20, not 22. Value 18 rounds 8 / 3 to 3 and reads as 19.
    RTNSliderView partStep = slider("minimumValue", 10.0, "maximumValue", 20.0, "step", 3.0, "value", 20.0);
    assertEquals(4, partStep.getMax());
    assertEquals(20.0, partStep.getValue(), 1e-6);
    assertEquals(19.0, slider("minimumValue", 10.0, "maximumValue", 20.0, "step", 3.0, "value", 18.0).getValue(), 1e-6);
    // Without a step the range is cut into 128 parts, so 0.5 lands on 64.
    RTNSliderView noStep = slider("value", 0.5);
    assertEquals(128, noStep.getMax());
    assertEquals(64, noStep.getProgress());
  }
}
