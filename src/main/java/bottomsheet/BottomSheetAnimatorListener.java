/*
 * Feeds a ValueAnimator's frames into a BottomSheetBehavior's shape drawable. Each frame reads the
 * behavior's private materialShapeDrawable field by reflection and passes the frame's float to
 * setInterpolation. A missing field or a refused access becomes an IllegalStateException.
 */
package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Field;

/**
 * Each animation frame passes its float value to the behavior's shape drawable. While that field is
 * null, frames are dropped.
 */
public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final BottomSheetBehavior behavior;

  public BottomSheetAnimatorListener(BottomSheetBehavior bottomSheetBehavior) {
    this.behavior = bottomSheetBehavior;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The cast needs an animator built with float values; an int animator would throw
    // ClassCastException here.
    float animatedValue = (Float) valueAnimator.getAnimatedValue();
    MaterialShapeDrawable shapeDrawable;
    try {
      // The field is read again on every frame, so a drawable assigned after this listener was
      // built is still picked up.
      Field field = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
      field.setAccessible(true);
      shapeDrawable = (MaterialShapeDrawable) field.get(this.behavior);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    if (shapeDrawable != null) {
      shapeDrawable.setInterpolation(animatedValue);
    }
  }
}
