/*
 * Helpers the tests share. reset() nulls, by reflection, the object-typed non-final statics of the
 * app's state classes and of EventBus. launchHome() starts HomeActivity with the package's
 * launcher intent through setup(). nextController() takes the intent an activity started, checks
 * its target class and builds that screen. idle() drains the main looper.
 */
package tk.evlano.duatahajjud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.theme.DuaStore;
import app.theme.ThemeSettings;

/** Starts the app as its launcher does, follows it from screen to screen, and clears what one test leaves to the next. */
public final class TestApp {
    /** The app keeps its state in static fields, which outlive a test; this clears them and the event bus. */
    public static void reset() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {DuaStore.class, ThemeSettings.class, HomeActivity.class, SettingActivity.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Primitive statics are skipped because set(null, null) cannot unbox null, and
                // final ones because they cannot be set. For EventBus this drops the default
                // instance, so getDefault() makes a fresh bus.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("tk.evlano.duatahajjud");
    }

    public static ActivityController<HomeActivity> launchHome() {
        return Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
    }

    /** Opens the screen that the last tap on from started, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        // Each call removes one recorded start; with none left it gives null, and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
