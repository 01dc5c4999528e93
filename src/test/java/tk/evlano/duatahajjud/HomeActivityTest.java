/*
 * Drives HomeActivity under Robolectric through the TestApp helpers. It covers the splash at
 * launch, the language dialog and its check boxes, and the buttons for the dua screen, share,
 * rate, remove ads and crash. It also covers recreation after a theme change. The test object
 * registers on EventBus for three translation events, so posted records them in the order the
 * check boxes fire them. Main looper time is advanced by hand to get past the splash and the Done
 * delay.
 */
package tk.evlano.duatahajjud;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.theme.DuaStore;
import app.theme.ThemeSettings;
import events.EngTranslationEvent;
import events.RomanTranslationEvent;
import events.ThemeChangeEvent;
import events.UrduTranslationEvent;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The expected store link; the remove-ads case appends .pro to it.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=tk.evlano.duatahajjud";
    /**
     * Filled in posting order by the three subscriber methods below, once the test has registered
     * this object.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEng(EngTranslationEvent event) { posted.add(event); }

    @Subscribe
    public void onUrdu(UrduTranslationEvent event) { posted.add(event); }

    @Subscribe
    public void onRoman(RomanTranslationEvent event) { posted.add(event); }

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset();
    }

    @Test
    public void startsFromLauncherWithSplashThatClosesAfterItsTime() {
        // The launcher intent has to resolve to HomeActivity, which makes it the app's entry
        // point.
        Intent launcher = TestApp.launcherIntent();
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).create();
        HomeActivity home = controller.get();
        assertTrue(HomeActivity.splashDialog.isShowing());
        assertEquals("Version: 1.2 (2)", home.versionText.getText().toString());
        ImageView icon = HomeActivity.splashDialog.findViewById(R.id.appIcon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // 6500 ms of looper time is enough for the splash to close, hide the loading layout and
        // fill its progress bar to its maximum.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertFalse(HomeActivity.splashDialog.isShowing());
        assertEquals(View.INVISIBLE, HomeActivity.homeLoadingLayout.getVisibility());
        assertEquals(HomeActivity.splashProgress.getMax(), HomeActivity.splashProgress.getProgress());

        // A recreated Home is a new instance, but it does not show the splash again.
        controller.start().resume().recreate();
        assertNotSame(home, controller.get());
        assertFalse(HomeActivity.splashDialog.isShowing());
    }

    @Test
    public void languageBoxesStartFromTheStoreAndToggleTheirPreviewStoreAndEvent() {
        // Creates the store first so that its static autoPlay can be set to true before Home
        // starts.
        DuaStore.getInstance();
        DuaStore.autoPlay = true;
        HomeActivity home = TestApp.launchHome().get();
        // Registered after launch, so only the events from the clicks below are recorded.
        EventBus.getDefault().register(this);
        // The dialog opens with Urdu ticked and English unticked, and each box shows or hides its
        // own preview line.
        assertTrue(home.languageDialog.isShowing());
        assertTrue(home.urduCheckBox.isChecked());
        assertEquals(View.VISIBLE, home.urduPreviewText.getVisibility());
        assertFalse(home.engCheckBox.isChecked());
        assertEquals(View.GONE, home.engPreviewText.getVisibility());

        // Each click flips one box and posts one event, recorded in this order: English on, Urdu
        // off, Roman on.
        home.engCheckBox.performClick();
        home.urduCheckBox.performClick();
        home.romanCheckBox.performClick();
        assertTrue(DuaStore.audioEnabled);
        assertFalse(DuaStore.autoPlay);
        assertTrue(DuaStore.showFavorites);
        assertEquals(View.VISIBLE, home.engPreviewText.getVisibility());
        assertEquals(View.GONE, home.urduPreviewText.getVisibility());
        assertEquals(View.VISIBLE, home.romanPreviewText.getVisibility());
        assertTrue(((EngTranslationEvent) posted.get(0)).enabled);
        assertFalse(((UrduTranslationEvent) posted.get(1)).enabled);
        assertTrue(((RomanTranslationEvent) posted.get(2)).enabled);

        // Done shows a progress indicator and closes the dialog after a delay, which 1750 ms of
        // looper time covers.
        home.doneButton.performClick();
        assertEquals(View.VISIBLE, home.doneProgress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        assertFalse(home.languageDialog.isShowing());
        assertEquals(View.GONE, home.doneProgress.getVisibility());
    }

    @Test
    public void doneWithNoLanguageRefusesToClose() {
        HomeActivity home = TestApp.launchHome().get();
        // Done with no language ticked shows a toast, keeps the dialog open and hides the progress
        // again.
        home.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1750));
        assertEquals("Please Choose a Language", ShadowToast.getTextOfLatestToast());
        assertTrue(home.languageDialog.isShowing());
        assertEquals(View.GONE, home.doneProgress.getVisibility());
    }

    @Test
    public void goToDuaOpensTheDuaScreenWithASlide() {
        HomeActivity home = TestApp.launchHome().get();
        // Going to Dua starts MainActivity, sliding in from the left and out to the right.
        home.goToDuaButton.performClick();
        TestApp.next(home, MainActivity.class);
        assertEquals(R.transition.slide_in_left, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.transition.slide_out_right, shadowOf(home).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        HomeActivity home = TestApp.launchHome().get();
        // The chooser's EXTRA_INTENT holds the actual ACTION_SEND intent, with the link as its
        // text.
        home.shareButton.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreLink() {
        HomeActivity home = TestApp.launchHome().get();
        home.rateButton.performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_LINK, rate.getDataString());
    }

    @Test
    public void removeAdsDialogSkipsOrOpensTheProVersion() {
        HomeActivity home = TestApp.launchHome().get();
        // Donate opens the link of the .pro listing, and skip dismisses the dialog.
        home.removeAdButton.performClick();
        assertTrue(home.removeAdDialog.isShowing());
        home.donateButton.performClick();
        assertEquals(STORE_LINK + ".pro", shadowOf(home).getNextStartedActivity().getDataString());
        home.skipRemoveAdButton.performClick();
        assertFalse(home.removeAdDialog.isShowing());
    }

    @Test
    public void crashButtonThrows() {
        HomeActivity home = TestApp.launchHome().get();
        // The crash button throws straight out of performClick, with the message Test Crash.
        RuntimeException thrown = assertThrows(RuntimeException.class, () -> home.crashButton.performClick());
        assertEquals("Test Crash", thrown.getMessage());
    }

    @Test
    public void themeChangeEventRecreatesTheScreenInTheNewTheme() {
        ActivityController<HomeActivity> controller = TestApp.launchHome();
        HomeActivity home = controller.get();
        // The new theme is set first because the event carries none, and recreation reads the
        // theme from settings.
        ThemeSettings.setTheme(home, "dark");
        EventBus.getDefault().post(new ThemeChangeEvent());
        // Lets the posted recreate run before the checks.
        TestApp.idle();
        assertNotSame(home, controller.get());
        // The old instance has to have unregistered when it was destroyed.
        assertFalse(EventBus.getDefault().isRegistered(home));
        TypedValue textPrimary = new TypedValue();
        // textPrimary resolving to opaque white shows that the dark style was applied.
        controller.get().getTheme().resolveAttribute(R.attr.textPrimary, textPrimary, true);
        assertEquals(0xFFFFFFFF, textPrimary.data);
    }
}
