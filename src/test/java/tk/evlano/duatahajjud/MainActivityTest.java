/*
 * Opens the dua screen through Home with English ticked and checks the rows built from dua.json:
 * headers, info lines, ayat text with an underlined span, and translations. It also checks taps
 * that expand or tint rows, and how changes made in Settings reach the rows and the background,
 * whether the dua screen is behind Settings or stopped. Rows are reached through the list kept in
 * DuaStore and are scrolled into view first so that their view holders exist. The test subscribes
 * to SubscriberExceptionEvent so that a throwing subscriber is recorded as a failure.
 */
package tk.evlano.duatahajjud;

import static org.junit.Assert.*;
import static android.content.Context.MODE_PRIVATE;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.theme.DuaStore;
import events.FontSizeChangeEvent;
import events.IsPlayingEvent;
import model.ActiveAyatEvent;
import quran.ayats.AyatAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * EventBus posts a SubscriberExceptionEvent when a subscriber method throws, so collecting
     * them lets a test assert that none occurred.
     */
    private final List<SubscriberExceptionEvent> failures = new ArrayList<>();

    @Subscribe
    public void onFailure(SubscriberExceptionEvent event) { failures.add(event); }

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestApp.reset();
    }

    /** Home, English ticked in the language dialog, then Go to Dua. */
    private static MainActivity openDuas() {
        // English is ticked so that the rows show the English translation line.
        HomeActivity home = TestApp.launchHome().get();
        home.engCheckBox.performClick();
        home.goToDuaButton.performClick();
        return TestApp.next(home, MainActivity.class);
    }

    private static AyatAdapter.ViewHolder row(int position) {
        // Only rows on screen have view holders, so the list is scrolled to the position and idled
        // before the lookup; an off-screen lookup would give null.
        RecyclerView list = DuaStore.getInstance().recyclerView;
        list.scrollToPosition(position);
        TestApp.idle();
        return (AyatAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsTheDuasOfTheAssetInTheirRows() {
        openDuas();
        // The asset holds ten items: a header at 0, an info line at 2, ayats at 4 and 5, and a
        // divider at 8.
        assertEquals(10, DuaStore.getInstance().dataSource.getItemCount());
        AyatAdapter.ViewHolder header = row(0);
        assertEquals(View.VISIBLE, header.headParent.getVisibility());
        assertEquals("Duas for the Night Prayer", header.headTxt.getText().toString());
        assertEquals("Read More...", header.readMoreTxt.getText().toString());
        assertEquals(View.GONE, row(1).headParent.getVisibility());
        assertEquals(View.VISIBLE, row(2).infoParent.getVisibility());

        AyatAdapter.ViewHolder ayat = row(4);
        assertEquals("رَبِّ اغْفِرْ لِي وَارْحَمْنِي", ayat.ayatName.getText().toString());
        SpannedString arabic = new SpannedString(ayat.ayatName.getText());
        // The Arabic text is spanned, and one UnderlineSpan covers part of it, checked here by its
        // start and end.
        UnderlineSpan underline = arabic.getSpans(0, arabic.length(), UnderlineSpan.class)[0];
        assertEquals("اغْفِرْ لِي", arabic.subSequence(arabic.getSpanStart(underline), arabic.getSpanEnd(underline)).toString());
        assertEquals(View.VISIBLE, ayat.ayatEngTranslation.getVisibility());
        assertEquals("My Lord, forgive me and have mercy on me.", ayat.ayatEngTranslation.getText().toString());
        assertEquals(View.GONE, ayat.urduTranslation.getVisibility());
        assertEquals(View.VISIBLE, row(5).ayatNumParent.getVisibility());
        assertEquals(View.VISIBLE, row(8).lineDivider.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHeaderTapExpandsAndCollapsesItsBody() {
        openDuas();
        // Row 0 is fetched again after each tap, because the tap rebinds it and the holder may
        // change.
        row(0).headParent.performClick();
        assertEquals("Hide", row(0).readMoreTxt.getText().toString());
        assertEquals(100, row(0).bodyTxt.getMaxLines());
        row(0).headParent.performClick();
        assertEquals("Read More...", row(0).readMoreTxt.getText().toString());
        assertEquals(1, row(0).bodyTxt.getMaxLines());
    }

    @Test
    public void aTapOnAPlainRowTintsAndUntintsIt() {
        openDuas();
        row(4).parent.performClick();
        assertEquals(Color.parseColor("#5542aaf5"), ((ColorDrawable) row(4).parent.getBackground()).getColor());
        row(4).parent.performClick();
        assertEquals(Color.parseColor("#00FFFFFF"), ((ColorDrawable) row(4).parent.getBackground()).getColor());
    }

    @Test
    public void aViewRecycledFromAPlainRowKeepsNoTapOfIt() {
        openDuas();
        AyatAdapter adapter = DuaStore.getInstance().dataSource;
        // Binding one holder to row 4 and then to row 7 mimics recycling; the click has to follow
        // the last bind, so item 4 stays unselected.
        AyatAdapter.ViewHolder holder = adapter.createViewHolder(DuaStore.getInstance().recyclerView, 0);
        adapter.bindViewHolder(holder, 4);
        adapter.bindViewHolder(holder, 7);
        holder.parent.performClick();
        assertFalse(adapter.ayats.get(4).selected);
    }

    @Test
    public void settingsOpensWithASlide() {
        MainActivity main = openDuas();
        main.findViewById(R.id.settingBtn).performClick();
        TestApp.next(main, SettingActivity.class);
        assertEquals(R.transition.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
    }

    private static int backgroundOf(MainActivity main) {
        // Reads back the drawable resource that the background ImageView was created from.
        ImageView background = main.findViewById(R.id.duaBackground);
        return shadowOf(background.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheChosenBackgroundThemeAndWhatSettingsChoseBehindIt() {
        HomeActivity home = TestApp.launchHome().get();
        home.engCheckBox.performClick();
        home.goToDuaButton.performClick();
        // The controller is kept so the dua screen can be paused, stopped and restarted while
        // Settings is in front.
        ActivityController<MainActivity> main = TestApp.nextController(home, MainActivity.class);
        assertEquals(R.drawable.background, backgroundOf(main.get()));

        // A free premium start time of now makes the premium background available and lets the
        // choices be stored.
        home.getSharedPreferences("Premium", MODE_PRIVATE).edit().putLong("freePremiumTime", System.currentTimeMillis()).apply();
        MainActivity before = main.get();
        AyatAdapter rowsBefore = DuaStore.getInstance().dataSource;
        before.findViewById(R.id.settingBtn).performClick();
        ActivityController<SettingActivity> settings = TestApp.nextController(before, SettingActivity.class);
        // Stopped behind Settings, the screen still receives the theme events and recreates there,
        // so the controller ends up holding a new instance.
        main.pause().stop();
        // Row 1 picks background1, and then the theme switch and the font seek bar change further
        // settings.
        settings.get().<RecyclerView>findViewById(R.id.themesRecyclerView).getChildAt(1).performClick();
        TestApp.idle();
        settings.get().themeSwitch.setChecked(true);
        TestApp.idle();
        settings.get().changeFontSizeBtn.performClick();
        // A progress of 15 ends up as a 35 sp Arabic text size in the rows.
        settings.get().fontSizeSeekBar.setProgress(15);
        main.restart().resume();

        assertEquals(R.drawable.background1, backgroundOf(main.get()));
        assertEquals(Color.WHITE, row(4).ayatName.getCurrentTextColor());
        // Text size is in pixels, so dividing by scaledDensity turns it back into sp.
        assertEquals(35f, row(4).ayatName.getTextSize() / main.get().getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // Both the replaced screen and its adapter were unregistered in onDestroy.
        assertFalse(EventBus.getDefault().isRegistered(before));
        assertFalse(EventBus.getDefault().isRegistered(rowsBefore));
    }

    @Test
    public void whatSettingsChangesReachesTheRows() {
        MainActivity main = openDuas();
        main.findViewById(R.id.settingBtn).performClick();
        SettingActivity settings = TestApp.next(main, SettingActivity.class);

        settings.changeFontSizeBtn.performClick();
        settings.fontSizeSeekBar.setProgress(15);
        // With Settings in front, the rows update at once through the events, without any
        // recreation.
        assertEquals(35f, row(4).ayatName.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        settings.fontFamilies.get(2).layout.performClick();
        assertSame(settings.fontFamilies.get(2).value, row(4).ayatName.getTypeface());

        settings.changeTranslationBtn.performClick();
        settings.urduTranslationCheckBox.performClick();
        assertEquals(View.VISIBLE, row(4).urduTranslation.getVisibility());

        // Painting the text red first shows that a background tap recolours the rows.
        row(4).ayatName.setTextColor(Color.RED);
        RecyclerView themes = settings.findViewById(R.id.themesRecyclerView);
        themes.getChildAt(0).performClick();
        assertNotEquals(Color.RED, row(4).ayatName.getCurrentTextColor());
    }

    @Test
    public void aScreenNotYetShownTakesWhatSettingsChanges() {
        // The screen is only created, never resumed, yet its adapter is already registered, so the
        // posted size still reaches the store.
        Robolectric.buildActivity(MainActivity.class).create();
        FontSizeChangeEvent event = new FontSizeChangeEvent();
        event.size = 24;
        EventBus.getDefault().post(event);
        assertEquals(24, (int) DuaStore.fontSize);
    }

    @Test
    public void anActiveAyatIsHighlightedAndPlaybackNewsDoesNotFail() {
        openDuas();
        EventBus.getDefault().register(this);
        // Item id 5 at position 4 marks row 4 as playing, which recolours its transliteration and
        // Arabic text.
        EventBus.getDefault().post(new ActiveAyatEvent(5, 4));
        assertEquals(Color.parseColor("#FFC107"), row(4).ayatEngTransliteration.getCurrentTextColor());
        assertEquals(Color.WHITE, row(4).ayatName.getCurrentTextColor());
        // Posting IsPlayingEvent must not make any subscriber throw.
        EventBus.getDefault().post(new IsPlayingEvent());
        assertTrue(failures.isEmpty());
    }
}
