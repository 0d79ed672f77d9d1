/*
 * Declares the typed setters the slider delegate calls, one per prop, each taking the view and its
 * already converted value.
 */
package com.facebook.react.viewmanagers;

import androidx.annotation.Nullable;

public interface RTNSliderManagerInterface<T extends android.view.View> {
  void setDisabled(T view, boolean value);
  /**
   * Color setters take a nullable Integer because the delegate passes null when the prop value is
   * null.
   */
  void setMaximumTrackTintColor(T view, @Nullable Integer value);
  void setMaximumValue(T view, float value);
  void setMinimumTrackTintColor(T view, @Nullable Integer value);
  void setMinimumValue(T view, float value);
  void setStep(T view, float value);
  void setTapToSeek(T view, boolean value);
  void setThumbSize(T view, int value);
  void setThumbTintColor(T view, @Nullable Integer value);
  void setValue(T view, float value);
}
