package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import h0.k_2;

/**
 * Holds one fixed state value. Every call passes that value to the behavior's E and returns true.
 */
public final class BottomSheetStateClickListener implements k_2 {

  public final BottomSheetBehavior behavior;
  public final int state;

  public BottomSheetStateClickListener(BottomSheetBehavior bottomSheetBehavior, int i4) {
    this.behavior = bottomSheetBehavior;
    this.state = i4;
  }

  @Override
  public final boolean a(View view) {
    this.behavior.E(this.state);
    return true;
  }
}
