package com.velronor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The view of the app's RTNSlider component: a SeekBar whose progress counts the steps of value
 * from minimumValue to maximumValue.
 */
public class RTNSliderView extends SeekBar {
  // Without a step, the range is divided this finely
  private static final int DEFAULT_STEPS = 128;

  private final Drawable defaultThumb;
  private double minimumValue = 0;
  private double maximumValue = 1;
  private double step = 0;
  private double value = 0;
  private boolean tapToSeek = false;

  public RTNSliderView(Context context) {
    super(context);
    defaultThumb = getThumb();
  }

  public double getValue() {
    return getProgress() == getMax() ? maximumValue : minimumValue + getProgress() * stepSize();
  }

  public void setValue(double value) {
    this.value = value;
    updateProgress();
  }

  public double getMinimumValue() {
    return minimumValue;
  }

  public void setMinimumValue(double minimumValue) {
    this.minimumValue = minimumValue;
    updateProgress();
  }

  public double getMaximumValue() {
    return maximumValue;
  }

  public void setMaximumValue(double maximumValue) {
    this.maximumValue = maximumValue;
    updateProgress();
  }

  public double getStep() {
    return step;
  }

  public void setStep(double step) {
    this.step = step;
    updateProgress();
  }

  public void setTapToSeek(boolean tapToSeek) {
    this.tapToSeek = tapToSeek;
  }

  /** The thumb's size in dp; 0 keeps the platform's own. */
  public void setThumbSize(int size) {
    if (size <= 0) {
      setThumb(defaultThumb);
      return;
    }
    int pixels = Math.round(size * getResources().getDisplayMetrics().density);
    LayerDrawable thumb = new LayerDrawable(new Drawable[] {defaultThumb});
    thumb.setLayerSize(0, pixels, pixels);
    setThumb(thumb);
  }

  private double stepSize() {
    return step > 0 ? step : (maximumValue - minimumValue) / DEFAULT_STEPS;
  }

  private void updateProgress() {
    setMax(step > 0 ? (int) Math.ceil((maximumValue - minimumValue) / step) : DEFAULT_STEPS);
    // The last step may be shorter than the others: maximumValue still takes it
    setProgress(value >= maximumValue ? getMax() : (int) Math.round((value - minimumValue) / stepSize()));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without tapToSeek, a touch that starts off the thumb leaves the value as it is
    if (!tapToSeek && event.getActionMasked() == MotionEvent.ACTION_DOWN && !getThumb().getBounds().contains(
        (int) event.getX() - getPaddingLeft() + getThumbOffset(), (int) event.getY() - getPaddingTop())) {
      return false;
    }
    return super.onTouchEvent(event);
  }
}
