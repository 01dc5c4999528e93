/*
 * Tests the two bottom sheet listeners against real Material BottomSheetBehavior objects. The
 * click command must move the behavior to the state it was built with. The animator listener must
 * pass each animated value to the behavior's shape drawable, and must not fail when the behavior
 * has none.
 */
package bottomsheet;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import tk.evlano.duatahajjud.R;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetListenersTest {
    @Test
    public void stateCommandSetsTheBehaviorsState() {
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        BottomSheetStateClickListener command = new BottomSheetStateClickListener(behavior, BottomSheetBehavior.STATE_EXPANDED);
        // perform is expected to return true when given a plain View and a null second argument.
        assertTrue(command.perform(new View(RuntimeEnvironment.getApplication()), null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    @Test
    public void eachFrameReachesTheShapeDrawableAndFramesWithoutOneAreDropped() throws ReflectiveOperationException {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setCurrentFraction(0.4f);
        // A behavior built without attributes has no shape drawable, so this frame has to be
        // dropped without an exception.
        new BottomSheetAnimatorListener(new BottomSheetBehavior<>()).onAnimationUpdate(animator);

        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.Theme_MyApplication_light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.shapeAppearance, "@style/ShapeAppearance.MaterialComponents.LargeComponent")
                .build();
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>(context, attrs);
        new BottomSheetAnimatorListener(behavior).onAnimationUpdate(animator);
        // The drawable is a private field of BottomSheetBehavior, so the test reads it by
        // reflection.
        Field field = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
        field.setAccessible(true);
        assertEquals((Float) animator.getAnimatedValue(), ((MaterialShapeDrawable) field.get(behavior)).getInterpolation(), 0.001f);
    }
}
