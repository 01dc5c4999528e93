/*
 * Robolectric tests that drive the settings screen through its widgets and check what it stores,
 * shows, posts and starts. Each test clears static state and launches home first. open() builds
 * settings and then subscribes the test on the default EventBus, so the three handlers collect
 * into posted every event the screen sends. themeRow() lays out the theme list before a row can be
 * tapped, and startFreePremiumDay() is called before open() so the screen sees a premium user.
 */
package tk.evlano.duatahajjud;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.theme.DuaStore;
import app.theme.ThemeSettings;
import events.FontFamilyChangeEvent;
import events.FontSizeChangeEvent;
import events.PersianTranslationEvent;
import model.DuaItem;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final List<Object> posted = new ArrayList<>();
    private HomeActivity home;

    /**
     * With the default thread mode the event is delivered during post(), so it is already in
     * posted when the click that sent it returns.
     */
    @Subscribe
    public void onFontSize(FontSizeChangeEvent event) { posted.add(event); }

    @Subscribe
    public void onFontFamily(FontFamilyChangeEvent event) { posted.add(event); }

    @Subscribe
    public void onPersian(PersianTranslationEvent event) { posted.add(event); }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Reset comes first so that statics left by another test cannot leak in; home is kept so
        // tests can check that it is destroyed and can tap its buttons.
        TestApp.reset();
        home = TestApp.launchHome().get();
    }

    private SettingActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The test subscribes only after setup, so posted.get(0) is the first event a test's own
        // tap caused, not one sent while the screen was created.
        EventBus.getDefault().register(this);
        return settings;
    }

    private static View themeRow(SettingActivity settings, int position) {
        RecyclerView themes = settings.findViewById(R.id.themesRecyclerView);
        // Without scrolling and the layout pass that idle() runs, a far row has no view holder,
        // and reading itemView throws.
        themes.scrollToPosition(position);
        TestApp.idle();
        return themes.findViewHolderForAdapterPosition(position).itemView;
    }

    private void startFreePremiumDay() {
        // These tests rely on a timestamp of now counting as an active free premium day.
        home.getSharedPreferences("Premium", MODE_PRIVATE).edit().putLong("freePremiumTime", System.currentTimeMillis()).apply();
    }

    @Test
    public void darkSwitchStoresTheThemeAndRecreatesBothScreens() {
        // This screen is not built through open(), so the test is not subscribed; after idle() the
        // controller is expected to hold the recreated activity.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.themeSwitch.setChecked(true);
        // The theme is stored at once, while recreation is posted and happens only at idle().
        assertEquals("dark", ThemeSettings.getTheme(settings));
        TestApp.idle();
        assertNotSame(settings, controller.get());
        assertTrue(controller.get().themeSwitch.isChecked());
        // Recreation also destroys the home screen, and the old settings instance must have left
        // the bus.
        assertTrue(home.isDestroyed());
        assertFalse(EventBus.getDefault().isRegistered(settings));
    }

    @Test
    public void fontSizeDialogPreviewsAndSendsTheSize() {
        SettingActivity settings = open();
        settings.changeFontSizeBtn.performClick();
        assertTrue(settings.fontSizeDialog.isShowing());
        // Progress is the font size minus 20: progress 5 means size 25, which the preview shows in
        // sp (getTextSize gives pixels, divided here by scaledDensity) and which the last event
        // carries.
        assertEquals(DuaStore.fontSize - 20, settings.fontSizeSeekBar.getProgress());
        settings.fontSizeSeekBar.setProgress(5);
        assertEquals(25f, settings.fontSizeDialog.<android.widget.TextView>findViewById(R.id.fontSizePreview).getTextSize()
                / settings.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(25, ((FontSizeChangeEvent) posted.get(posted.size() - 1)).size);
        settings.fontSizeDoneBtn.performClick();
        assertFalse(settings.fontSizeDialog.isShowing());
        settings.changeFontSizeBtn.performClick();
        settings.fontSizeCloseBtn.performClick();
        assertFalse(settings.fontSizeDialog.isShowing());
    }

    @Test
    public void translationDialogResetsFromTheStoreAndRefusesToCloseWithNoLanguage() {
        // This is set before opening because the dialog reads its boxes from DuaStore; this flag
        // is expected to show as the Hindi box checked.
        DuaStore.keepScreenOn = true;
        SettingActivity settings = open();
        settings.changeTranslationBtn.performClick();
        assertTrue(settings.hindiTranslationCheckBox.isChecked());
        assertEquals(View.VISIBLE, settings.hindiTranslationPreview.getVisibility());
        assertEquals(View.GONE, settings.engTranslationPreview.getVisibility());
        settings.persianTranslationCheckBox.performClick();
        assertTrue(((PersianTranslationEvent) posted.get(0)).enabled);
        assertEquals(View.VISIBLE, settings.persianTranslationPreview.getVisibility());

        // Despite the Persian tick, done refuses, and neither close nor cancel() dismisses the
        // dialog; idle() runs anything they posted before isShowing is read.
        settings.translationDoneBtn.performClick();
        assertEquals("Please Choose a Language", ShadowToast.getTextOfLatestToast());
        settings.translationCloseBtn.performClick();
        settings.translationDialog.cancel();
        TestApp.idle();
        assertTrue(settings.translationDialog.isShowing());

        // Only this store flag lets done close the dialog, so the check reads DuaStore, not the
        // boxes.
        DuaStore.audioEnabled = true;
        settings.translationDoneBtn.performClick();
        assertFalse(settings.translationDialog.isShowing());
    }

    @Test
    public void aFontFamilyTapSendsItAndLeavesOnlyItsCheck() {
        SettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.fontFamilies.get(0).icon.getVisibility());
        DuaItem amiri = settings.fontFamilies.get(2);
        amiri.layout.performClick();
        // The event carries the tapped DuaItem itself.
        assertSame(amiri, ((FontFamilyChangeEvent) posted.get(0)).value);
        for (DuaItem family : settings.fontFamilies) {
            assertEquals(family == amiri ? View.VISIBLE : View.GONE, family.icon.getVisibility());
        }
    }

    @Test
    public void aLockedThemeOpensThePremiumDialogForAFreeUser() {
        SettingActivity settings = open();
        // Position 2 is locked for a free user, so the active theme stays at 0.
        themeRow(settings, 2).performClick();
        assertTrue(SettingActivity.premiumDialog.isShowing());
        assertEquals(0, (int) ThemeSettings.getActiveCounterTheme(settings));
    }

    @Test
    public void aFreeUsersChoiceLivesInMemoryOnly() {
        SettingActivity settings = open();
        themeRow(settings, 0).performClick();
        // A free user's pick is kept in memory only, not in preferences.
        assertEquals(0, (int) ThemeSettings.cachedCounterTheme);
        assertFalse(settings.getSharedPreferences("APP_SETTING_PREFS", MODE_PRIVATE).contains("activeCounterThemePosition"));
        assertFalse(SettingActivity.premiumDialog.isShowing());
    }

    @Test
    public void aPremiumUsersChoiceIsStoredAndMarked() {
        startFreePremiumDay();
        SettingActivity settings = open();
        themeRow(settings, 2).performClick();
        // This lets the list rebind its rows before the check marks are read.
        TestApp.idle();
        assertEquals(2, settings.getSharedPreferences("APP_SETTING_PREFS", MODE_PRIVATE).getInt("activeCounterThemePosition", -1));
        assertEquals(View.VISIBLE, themeRow(settings, 2).findViewById(R.id.themeCheck).getVisibility());
        assertEquals(View.GONE, themeRow(settings, 0).findViewById(R.id.themeCheck).getVisibility());
        assertFalse(SettingActivity.premiumDialog.isShowing());

        // A stored choice of 2 must reach MainActivity as the background2 drawable.
        home.goToDuaButton.performClick();
        MainActivity main = TestApp.next(home, MainActivity.class);
        assertEquals(R.drawable.background2, shadowOf(main.<android.widget.ImageView>findViewById(R.id.duaBackground).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void watchVideoWithNoLoadedAdSaysSo() {
        SettingActivity settings = open();
        themeRow(settings, 1).performClick();
        // The stub ad never becomes ready unless a test calls markLoaded, so the button finds no
        // ad.
        SettingActivity.watchRewardAdBtn.performClick();
        assertEquals("The video is not yet loaded. Please try again after a few seconds.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuRatesSharesAndSendsFeedback() {
        SettingActivity settings = open();
        settings.threeDotMenuBtn.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the listener with an item acts as a tap on that item.
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();
        String storeLink = "https://play.google.com/store/apps/details?id=tk.evlano.duatahajjud";

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.rateBtn));
        assertEquals(storeLink, shadowOf(settings).getNextStartedActivity().getDataString());
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.shareBtn));
        // Share goes through a chooser, whose EXTRA_INTENT holds the text intent.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(storeLink, share.getStringExtra(Intent.EXTRA_TEXT));
        MenuItem feedback = menu.getMenu().findItem(R.id.feedbackBtn);
        listener.onMenuItemClick(feedback);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Feedback is sent as a plain VIEW of the feedback_link string.
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(settings.getString(R.string.feedback_link), mail.getDataString());
    }

    @Test
    public void goToDuaOpensTheDuaScreen() {
        SettingActivity settings = open();
        settings.goToDuaBtn.performClick();
        TestApp.next(settings, MainActivity.class);
        // next() fails unless MainActivity was started; slide_in_right must be the pending enter
        // transition.
        assertEquals(R.transition.slide_in_right, shadowOf(settings).getPendingTransitionEnterAnimationResourceId());
    }
}
