/*
 * Robolectric tests of the premium and theme rules in PremiumChecker, ThemeSettings and DuaStore.
 * Each test starts from TestApp.reset and reads the Premium and APP_SETTING_PREFS files directly,
 * so it can plant a premium start time or stored positions and check what the helpers return and
 * store.
 */
package app.theme;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tk.evlano.duatahajjud.TestApp;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private Context context;
    private SharedPreferences premium;
    private SharedPreferences settings;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset();
        context = RuntimeEnvironment.getApplication();
        premium = context.getSharedPreferences("Premium", MODE_PRIVATE);
        settings = context.getSharedPreferences("APP_SETTING_PREFS", MODE_PRIVATE);
    }

    /**
     * Back-dates the start time: 86990 stores now minus 86,990,000 ms, and a negative argument
     * puts the start in the future.
     */
    private void premiumStartedSecondsAgo(long seconds) {
        premium.edit().putLong("freePremiumTime", System.currentTimeMillis() - seconds * 1000).commit();
    }

    @Test
    public void premiumLastsFor87000SecondsFromAStartInThePast() {
        assertFalse(PremiumChecker.isPremium(context));
        premiumStartedSecondsAgo(86990);
        assertTrue(PremiumChecker.isPremium(context));
        // 87001 seconds is past the 87000-second window, so the check fails and also deletes the
        // key.
        premiumStartedSecondsAgo(87001);
        assertFalse(PremiumChecker.isPremium(context));
        assertFalse(premium.contains("freePremiumTime"));
        // A start 60 seconds in the future is refused and deleted as well.
        premiumStartedSecondsAgo(-60);
        assertFalse(PremiumChecker.isPremium(context));
        assertFalse(premium.contains("freePremiumTime"));
    }

    @Test
    public void themeItemsAreBuiltOnceForTheThemeOfTheFirstCall() {
        // The first call builds the list for the current theme, white by default, and later calls
        // reuse it even after the theme changes.
        assertEquals("#750000", ThemeSettings.getThemeItems(context).get(0).accentColor);
        assertEquals(11, ThemeSettings.getThemeItems(context).size());
        ThemeSettings.setTheme(context, "dark");
        assertEquals("#750000", ThemeSettings.getThemeItems(context).get(0).accentColor);
        // Clearing the static list forces a rebuild for the theme now set, here dark.
        ThemeSettings.themeItems.clear();
        assertEquals("#ff6d29", ThemeSettings.getThemeItems(context).get(0).accentColor);
        ThemeSettings.themeItems.clear();
        // An unknown theme name builds an empty list.
        ThemeSettings.setTheme(context, "sepia");
        assertTrue(ThemeSettings.getThemeItems(context).isEmpty());
    }

    @Test
    public void themeChoicesAreStoredForPremiumUsersAndKeptInMemoryForOthers() {
        // Without premium the choice lives only in memory: it reads back, but the preference file
        // gets no theme key.
        ThemeSettings.setTheme(context, "dark");
        assertEquals("dark", ThemeSettings.getTheme(context));
        assertFalse(settings.contains("theme"));
        // The counter position comes from the static cache, while the dua position falls back to
        // 0.
        ThemeSettings.cachedCounterTheme = 3;
        assertEquals(3, (int) ThemeSettings.getActiveCounterTheme(context));
        assertEquals(0, (int) ThemeSettings.getActiveDuaTheme(context));

        // Once premium is on, the stored file wins, and with no stored theme it reads white
        // instead of the in-memory dark.
        premiumStartedSecondsAgo(10);
        assertEquals("white", ThemeSettings.getTheme(context));
        ThemeSettings.setTheme(context, "dark");
        assertEquals("dark", settings.getString("theme", null));
        settings.edit().putInt("activeCounterThemePosition", 2).putInt("activeDuaThemePosition", 1).commit();
        assertEquals(2, (int) ThemeSettings.getActiveCounterTheme(context));
        assertEquals(1, (int) ThemeSettings.getActiveDuaTheme(context));
        assertEquals(4, ThemeSettings.getBackgroundOptions().size());
        assertFalse(ThemeSettings.getBackgroundOptions().get(0).premium);
    }

    @Test
    public void aNewStoreKeepsSetValuesButResetsIsReady() {
        DuaStore store = DuaStore.getInstance();
        assertSame(store, DuaStore.getInstance());
        assertFalse(DuaStore.audioEnabled);
        assertEquals(30, (int) DuaStore.fontSize);
        DuaStore.fontSize = 24;
        DuaStore.audioEnabled = true;
        store.isReady = false;
        // Constructing a store directly leaves the static values alone, but the new instance
        // starts with isReady true.
        DuaStore other = new DuaStore();
        assertEquals(24, (int) DuaStore.fontSize);
        assertTrue(DuaStore.audioEnabled);
        assertTrue(other.isReady);
        assertNull(DuaStore.loadDuaJson(null));
    }
}
