package bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import m2.f_2;

/**
 * Each animation frame passes its float value to the behavior's field i. While that field is null,
 * frames are dropped.
 */
public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  public final BottomSheetBehavior behavior;

  public BottomSheetAnimatorListener(BottomSheetBehavior bottomSheetBehavior) {
    this.behavior = bottomSheetBehavior;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator valueAnimator) {
    float animatedValue = (Float) valueAnimator.getAnimatedValue();
    f_2 sheetSlideCallback = this.behavior.i;
    if (sheetSlideCallback != null) {
      sheetSlideCallback.n(animatedValue);
    }
  }
}
