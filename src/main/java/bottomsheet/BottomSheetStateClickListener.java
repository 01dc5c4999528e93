package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

/**
 * Holds one fixed state value. Every call passes that value to the behavior's setState and returns
 * true.
 */
public final class BottomSheetStateClickListener implements AccessibilityViewCommand {

  public final BottomSheetBehavior behavior;
  public final int state;

  public BottomSheetStateClickListener(BottomSheetBehavior bottomSheetBehavior, int state) {
    this.behavior = bottomSheetBehavior;
    this.state = state;
  }

  @Override
  public final boolean perform(View view, CommandArguments arguments) {
    this.behavior.setState(this.state);
    return true;
  }
}
