/*
 * Checks the toast that MelleRo shows: its message, text colour, duration, icon and background,
 * all read from the latest toast Robolectric recorded. The colours map gives one colour per toast
 * type plus a text colour and an optional background.
 */
package com.velronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.JavaOnlyMap;
import com.mellero.NativeToastSpec;
import com.mellero.R;
import com.velronor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {
  private NativeToastSpec toast;

  @Before
  public void setUp() throws Exception {
    toast = (NativeToastSpec) new Host().module("MelleRo");
  }

  private static JavaOnlyMap colors(String background) {
    JavaOnlyMap colors = JavaOnlyMap.of("success", "#00FF00", "warning", "#FFAA00", "error", "#FF0000", "text", "#123456");
    if (background != null) {
      colors.putString("background", background);
    }
    return colors;
  }

  private View show(String type, JavaOnlyMap colors) {
    // Every toast shown through this helper is short, and the helper returns the view of the toast
    // just shown.
    toast.toast("Saved", type, false, colors);
    return ShadowToast.getLatestToast().getView();
  }

  @Test
  public void toastShowsTheMessageInTheTextColourForTheChosenDuration() {
    toast.toast("Saved", "Success", true, colors("#FFFFFF"));

    Toast shown = ShadowToast.getLatestToast();
    TextView message = shown.getView().findViewById(R.id.mainMessage);
    assertEquals("Saved", message.getText().toString());
    assertEquals(0xFF123456, message.getCurrentTextColor());
    // True as the third argument is expected to give a long toast, and false a short one.
    assertEquals(Toast.LENGTH_LONG, shown.getDuration());
    toast.toast("Saved", "Success", false, colors("#FFFFFF"));
    assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
  }

  @Test
  public void theIconFollowsTheTypeAndTakesItsColour() {
    // Each row is a type, the icon it should show and the colour that tints it; Info is expected
    // to show the error icon in the error colour.
    Object[][] cases = {{"Success", R.drawable.success_vector, 0xFF00FF00},
      {"Warning", R.drawable.warning_vector, 0xFFFFAA00}, {"Info", R.drawable.error_vector, 0xFFFF0000}};
    for (Object[] c : cases) {
      Drawable icon = ((ImageView) show((String) c[0], colors("#FFFFFF")).findViewById(R.id.svgImageView)).getDrawable();
      assertEquals((String) c[0], c[1], shadowOf(icon).getCreatedFromResId());
      // The tint is read through reflection from the drawable's mVectorState.mTint field.
      Object state = ReflectionHelpers.getField(icon, "mVectorState");
      assertEquals((String) c[0], c[2], ((android.content.res.ColorStateList) ReflectionHelpers.getField(state, "mTint")).getDefaultColor());
    }
  }

  @Test
  public void withoutColoursTheIconKeepsItsOwn() {
    View shown = show("Warning", null);
    assertEquals("Saved", ((TextView) shown.findViewById(R.id.mainMessage)).getText().toString());
    // With no map the message still shows; with only a text colour, the Error icon is expected to
    // keep no tint, seen as a null mTint.
    Drawable icon = ((ImageView) show("Error", JavaOnlyMap.of("text", "#123456")).findViewById(R.id.svgImageView)).getDrawable();
    assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(icon, "mVectorState"), "mTint"));
  }

  @Test
  public void theBackgroundIsLightOnlyForWhite() {
    // A white background is expected to give a white drawable, #222222 a black one, and no
    // background key no drawable at all.
    assertEquals(0xFFFFFFFF, background(show("Success", colors("#FFFFFF"))));
    assertEquals(0xFF000000, background(show("Success", colors("#222222"))));
    assertNull(show("Success", colors(null)).findViewById(R.id.toastView).getBackground());
  }

  private static int background(View view) {
    Drawable background = view.findViewById(R.id.toastView).getBackground();
    return ((GradientDrawable) background).getColor().getDefaultColor();
  }
}
