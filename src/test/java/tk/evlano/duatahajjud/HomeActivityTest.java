package tk.evlano.duatahajjud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void startsFromLauncher() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(HomeActivity.splashDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertFalse(HomeActivity.splashDialog.isShowing());
        assertEquals(View.INVISIBLE, HomeActivity.homeLoadingLayout.getVisibility());
        assertEquals(100, HomeActivity.splashProgress.getProgress());
    }
}
