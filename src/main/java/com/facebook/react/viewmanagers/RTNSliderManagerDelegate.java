/*
 * Routes each React prop update for the slider view to the matching typed setter on the wrapped
 * view manager, converting the loosely typed bridge value first. Numbers arrive as Double and are
 * narrowed to float or int, and colors are resolved against the view's context. A null value
 * becomes a fixed default, and prop names it does not know fall through to the base delegate.
 */
package com.facebook.react.viewmanagers;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

public class RTNSliderManagerDelegate<T extends android.view.View, U extends BaseViewManagerInterface<T> & RTNSliderManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public RTNSliderManagerDelegate(U viewManager) {
    super(viewManager);
  }
  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    // Null defaults differ by prop: booleans become false, numbers 0, colors null, and value
    // becomes Float.NaN rather than 0.
    switch (propName) {
      case "disabled":
        mViewManager.setDisabled(view, value == null ? false : (boolean) value);
        break;
      case "maximumTrackTintColor":
        mViewManager.setMaximumTrackTintColor(view, value == null ? null : ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "maximumValue":
        mViewManager.setMaximumValue(view, value == null ? 0 : ((Double) value).floatValue());
        break;
      case "minimumTrackTintColor":
        mViewManager.setMinimumTrackTintColor(view, value == null ? null : ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "minimumValue":
        mViewManager.setMinimumValue(view, value == null ? 0 : ((Double) value).floatValue());
        break;
      case "step":
        mViewManager.setStep(view, value == null ? 0 : ((Double) value).floatValue());
        break;
      case "tapToSeek":
        mViewManager.setTapToSeek(view, value == null ? false : (boolean) value);
        break;
      case "thumbSize":
        // The cast truncates toward zero, so 24.9 becomes 24.
        mViewManager.setThumbSize(view, value == null ? 0 : (int) (double) value);
        break;
      case "thumbTintColor":
        mViewManager.setThumbTintColor(view, value == null ? null : ColorPropConverter.getColor(value, view.getContext()));
        break;
      case "value":
        mViewManager.setValue(view, value == null ? Float.NaN : ((Double) value).floatValue());
        break;
      default:
        // Any name not listed here, such as a common view prop, is handled by the base delegate.
        super.setProperty(view, propName, value);
    }
  }
}
