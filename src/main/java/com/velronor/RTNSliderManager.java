/*
 * Connects the RTNSlider JS component to RTNSliderView. React Native creates each view through
 * createViewInstance, and the delegate passes every incoming prop to the setter of the same name,
 * which forwards it to the view. Colour props arrive as ARGB integers or null.
 */
package com.velronor;

import android.content.res.ColorStateList;

import androidx.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.viewmanagers.RTNSliderManagerDelegate;
import com.facebook.react.viewmanagers.RTNSliderManagerInterface;

public class RTNSliderManager extends SimpleViewManager<RTNSliderView> implements RTNSliderManagerInterface<RTNSliderView> {
  public static final String NAME = "RTNSlider";

  /**
   * getDelegate always hands out this one instance, which routes props by name to the setters
   * below.
   */
  private final ViewManagerDelegate<RTNSliderView> mDelegate = new RTNSliderManagerDelegate<>(this);

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected ViewManagerDelegate<RTNSliderView> getDelegate() {
    return mDelegate;
  }

  @Override
  protected RTNSliderView createViewInstance(ThemedReactContext context) {
    return new RTNSliderView(context);
  }

  @Override
  public void setDisabled(RTNSliderView view, boolean value) {
    // The prop says disabled while the view takes enabled, so the value is inverted: disabled true
    // gives setEnabled(false).
    view.setEnabled(!value);
  }

  @Override
  public void setMaximumTrackTintColor(RTNSliderView view, @Nullable Integer color) {
    // The track past the thumb is the SeekBar's progress background. Null clears the tint instead
    // of wrapping a colour.
    view.setProgressBackgroundTintList(color == null ? null : ColorStateList.valueOf(color));
  }

  @Override
  public void setMaximumValue(RTNSliderView view, float value) {
    view.setMaximumValue(value);
  }

  @Override
  public void setMinimumTrackTintColor(RTNSliderView view, @Nullable Integer color) {
    // The track from the start to the thumb is the SeekBar's progress part, so the minimum tint
    // becomes the progress tint.
    view.setProgressTintList(color == null ? null : ColorStateList.valueOf(color));
  }

  @Override
  public void setMinimumValue(RTNSliderView view, float value) {
    view.setMinimumValue(value);
  }

  @Override
  public void setStep(RTNSliderView view, float value) {
    view.setStep(value);
  }

  @Override
  public void setTapToSeek(RTNSliderView view, boolean value) {
    view.setTapToSeek(value);
  }

  @Override
  public void setThumbSize(RTNSliderView view, int value) {
    view.setThumbSize(value);
  }

  @Override
  public void setThumbTintColor(RTNSliderView view, @Nullable Integer color) {
    view.setThumbTintList(color == null ? null : ColorStateList.valueOf(color));
  }

  @Override
  public void setValue(RTNSliderView view, float value) {
    view.setValue(value);
  }
}
