/*
 * Tests the Home screen's ad rules, with the interstitial and rewarded ads marked as loaded by
 * hand. Each shown ad adds its time to a string set under key in MyPref. The tests plant such sets
 * to check that every eighth Go to Dua tap shows a ready ad, and that six recent ads block the
 * next one. They also check that a reward starts free premium.
 */
package tk.evlano.duatahajjud;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.*;

import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.theme.DuaStore;
import app.theme.PremiumChecker;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset();
    }

    /**
     * Writes six distinct millisecond strings, one ms apart and all secondsAgo back; they must be
     * distinct because a Set would merge equal values.
     */
    private static void storeAdTimes(HomeActivity home, long secondsAgo) {
        Set<String> times = new HashSet<>();
        long shownAt = System.currentTimeMillis() - secondsAgo * 1000;
        for (int i = 0; i < 6; i++) {
            times.add(String.valueOf(shownAt - i));
        }
        home.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putStringSet("key", times).apply();
    }

    @Test
    public void everyEighthTapShowsAReadyInterstitialAndItsTimeIsSaved() {
        HomeActivity home = TestApp.launchHome().get();
        // The first tap shows the ready ad at once, which uses it up so isReady turns false, and
        // its time is saved.
        HomeActivity.interstitialAd.markLoaded();
        home.goToDuaButton.performClick();
        assertFalse(HomeActivity.interstitialAd.isReady());
        SharedPreferences prefs = home.getSharedPreferences("MyPref", MODE_PRIVATE);
        assertEquals(1, prefs.getStringSet("key", null).size());

        HomeActivity.interstitialAd.markLoaded();
        // Seven more taps leave the reloaded ad unused; the eighth shows it and adds a second
        // time.
        for (int tap = 0; tap < 7; tap++) {
            home.goToDuaButton.performClick();
        }
        assertTrue(HomeActivity.interstitialAd.isReady());
        home.goToDuaButton.performClick();
        assertFalse(HomeActivity.interstitialAd.isReady());
        assertEquals(2, prefs.getStringSet("key", null).size());
    }

    @Test
    public void sixRecentAdsHoldTheNextOneBackAndSixOldOnesDoNot() {
        HomeActivity home = TestApp.launchHome().get();
        // Six ads ten minutes ago hold the ready ad back, and the store's scroll position stays 0.
        storeAdTimes(home, 600);
        HomeActivity.interstitialAd.markLoaded();
        home.goToDuaButton.performClick();
        assertTrue(HomeActivity.interstitialAd.isReady());
        assertEquals(0, (int) DuaStore.scrollPosition);

        // This set replaces the old one; six ads an hour ago no longer count, so the ad shows and
        // the set grows to seven.
        storeAdTimes(home, 3600);
        home.goToDuaButton.performClick();
        assertFalse(HomeActivity.interstitialAd.isReady());
        assertEquals(7, home.getSharedPreferences("MyPref", MODE_PRIVATE).getStringSet("key", null).size());
    }

    @Test
    public void aReadyInterstitialLetsTheLanguageDialogCloseAtOnce() {
        HomeActivity home = TestApp.launchHome().get();
        HomeActivity.interstitialAd.markLoaded();
        // A language has to be ticked before Done; with an ad ready, the dialog closes without the
        // usual delay.
        home.engCheckBox.performClick();
        home.doneButton.performClick();
        assertFalse(home.languageDialog.isShowing());
    }

    @Test
    public void rewardStartsTheFreePremiumDayAndClosesThePremiumDialog() {
        HomeActivity home = TestApp.launchHome().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView themes = settings.findViewById(R.id.themesRecyclerView);
        // Row 1 is a premium background, so tapping it without premium opens the premium dialog.
        themes.getChildAt(1).performClick();
        assertTrue(SettingActivity.premiumDialog.isShowing());
        assertFalse(PremiumChecker.isPremium(home));

        HomeActivity.rewardedAd.markLoaded();
        SettingActivity.watchRewardAdBtn.performClick();
        assertTrue(PremiumChecker.isPremium(home));
        assertFalse(SettingActivity.premiumDialog.isShowing());
    }
}
