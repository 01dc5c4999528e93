/*
 * A settings screen for display and language preferences, whose controls report changes by posting
 * EventBus events rather than by writing the settings themselves. onCreate picks the light or dark
 * theme from ThemeSettings, builds three dialogs and wires the controls in the screen and dialogs.
 * Those controls cover translation toggles, font size, Arabic font family, background themes, a
 * dark-mode switch and an overflow menu. The translation dialog is filled from DuaStore each time
 * it opens and will not close while three particular DuaStore flags are all false. The activity
 * subscribes to the bus at the end of onCreate and unsubscribes in onDestroy, so its @Subscribe
 * handlers only run between those two points.
 */
package tk.evlano.duatahajjud;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Objects;

import quran.ayats.ThemesAdapter;

import model.DuaItem;

import events.EngTranslationEvent;
import events.FontFamilyChangeEvent;
import events.FontSizeChangeEvent;
import events.FreePremiumEnabledEvent;
import events.HindiTransliterationEvent;
import events.MainScreenSelectedEvent;
import events.PersianTranslationEvent;
import events.RomanTranslationEvent;
import events.ShowEngTransliterationEvent;
import events.ShowHindiTranslationEvent;
import events.ThemeChangeEvent;
import events.UrduTranslationEvent;

import app.theme.DuaStore;
import app.theme.ThemeSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds every widget in public fields so the anonymous listeners created in onCreate, and the
 * helper methods below, can reach them after onCreate returns.
 */
public class SettingActivity extends AppCompatActivity {
    public SeekBar fontSizeSeekBar;
    public Dialog fontSizeDialog;
    public Dialog translationDialog;
    public RelativeLayout fontSizeDoneBtn;
    public ImageButton fontSizeCloseBtn;
    public RelativeLayout translationDoneBtn;
    public ImageButton translationCloseBtn;
    public ImageButton goToDuaBtn;
    public ImageButton threeDotMenuBtn;
    public PopupMenu threeDotMenu;
    public RecyclerView themesRecyclerView;
    public ThemesAdapter themesAdapter;
    public Switch themeSwitch;

    // Translation and Transliteration

    public CheckBox engTranslationCheckBox;
    public CheckBox engTransliterationCheckBox;
    public CheckBox urduTranslationCheckBox;
    public CheckBox hindiTranslationCheckBox;
    public CheckBox hindiTransliterationCheckBox;
    public CheckBox urduHindiRomanCheckBox;
    public CheckBox persianTranslationCheckBox;

    // Translation and Transliteration PREVIEW
    public TextView engTransliterationPreview;
    public TextView urduHindiRomanPreview;
    public TextView engTranslationPreview;
    public TextView urduTranslationPreview;
    public TextView hindiTransliterationPreview;
    public TextView hindiTranslationPreview;
    public TextView persianTranslationPreview;

    /**
     * Each of these event objects is created once and then reused: every listener changes its
     * enabled or theme field and posts the same instance again.
     */
    public EngTranslationEvent engTranslationEvent;
    public ShowEngTransliterationEvent engTransliterationEvent;
    public ThemeChangeEvent themeChangeEvent;

    public RelativeLayout changeTranslationBtn;
    public RelativeLayout changeFontSizeBtn;
    /**
     * Filled in onCreate with six entries, each pairing a Typeface with its clickable row and its
     * check icon; the click handlers walk this list to show only one icon.
     */
    public ArrayList<DuaItem> fontFamilies;
    /**
     * Static, so every instance of this activity shares the premium dialog, and the last onCreate
     * to run replaces it.
     */
    public static Dialog premiumDialog;
    public static RelativeLayout watchRewardAdBtn;

    // Premium Modal Handler

    @Subscribe
    public void OnShowPremiumModalChangeEvent(MainScreenSelectedEvent event){
        // Objects.equals is null-safe, so an event with no screen set simply does nothing. Only
        // the "setting" screen opens the premium dialog.
        if (Objects.equals(event.screen, "setting")){
            premiumDialog.show();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is read and applied before super.onCreate and setContentView, because a theme
        // set after the views are inflated would not style them; any value other than "white"
        // gives the dark style.
        String currentTheme = ThemeSettings.getTheme(getBaseContext());
        if (Objects.equals(currentTheme, "white")) {
            setTheme(R.style.Theme_MyApplication_light);
        } else {
            setTheme(R.style.Theme_MyApplication_dark);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);


        goToDuaBtn = findViewById(R.id.goToDuaBtnId);
        changeFontSizeBtn = findViewById(R.id.changeFontSizeBtn);
        changeTranslationBtn = findViewById(R.id.changeTranslationBtn);
        threeDotMenuBtn = findViewById(R.id.threeDotMenuBtn);


        // Both dialogs use a full-screen style and get their layouts below; their child views can
        // only be looked up after each setContentView call.
        fontSizeDialog = new Dialog(SettingActivity.this, R.style.FullScreen_Dialog);
        translationDialog = new Dialog(SettingActivity.this, R.style.FullScreen_Dialog);

        // Premium dialog with the "watch rewarded ad" button
        premiumDialog = new Dialog(SettingActivity.this, android.R.style.Theme_Material_Light_Dialog_MinWidth);
        premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premiumDialog.setCancelable(true);
        premiumDialog.setContentView(R.layout.premium_dialog);
        // A transparent window background lets the premium layout's own shape show instead of the
        // default dialog frame.
        premiumDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This lookup only works after setContentView(R.layout.premium_dialog) above. The click
        // listener attached near the end of onCreate depends on watchRewardAdBtn being set here.
        watchRewardAdBtn = premiumDialog.findViewById(R.id.dialogWatchRewardAdBtn);

        translationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        translationDialog.setCancelable(true);
        translationDialog.setContentView(R.layout.translation_dialog);

        fontSizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fontSizeDialog.setCancelable(true);
        fontSizeDialog.setContentView(R.layout.adjustfontsize_modal);

        themeSwitch = findViewById(R.id.themeSwitch);

        fontSizeDoneBtn = fontSizeDialog.findViewById(R.id.fontSizeDoneBtn);
        fontSizeCloseBtn = fontSizeDialog.findViewById(R.id.fontSizeChangeCloseBtn);

        translationDoneBtn = translationDialog.findViewById(R.id.translationChangeDoneBtn);
        translationCloseBtn = translationDialog.findViewById(R.id.translationChangeCloseBtn);

        // TRANSLATION AND TRANSLITERATION
        engTranslationCheckBox = translationDialog.findViewById(R.id.ayatEngTranslationCheckBox);
        engTransliterationCheckBox = translationDialog.findViewById(R.id.ayatEngTransliterationCheckBox);
        urduTranslationCheckBox = translationDialog.findViewById(R.id.ayatUrduTranslationCheckBox);
        urduHindiRomanCheckBox = translationDialog.findViewById(R.id.ayatUrduHindiRomanCheckBox);
        hindiTranslationCheckBox = translationDialog.findViewById(R.id.ayatHindiTranslationCheckBox);
        hindiTransliterationCheckBox = translationDialog.findViewById(R.id.ayatHindiTransliterationCheckBox);
        persianTranslationCheckBox = translationDialog.findViewById(R.id.ayatPersianTranslationCheckBox);

        // TRANSLATION AND TRANSLITERATION PREVIEW
        engTranslationPreview = translationDialog.findViewById(R.id.ayatEngTranslationPreviewTxt);
        engTransliterationPreview = translationDialog.findViewById(R.id.ayatEngTransliterationPreviewTxt);
        urduTranslationPreview = translationDialog.findViewById(R.id.ayatUrduTranslationPreviewTxt);
        persianTranslationPreview = translationDialog.findViewById(R.id.ayatPersianTranslationPreviewTxt);
        urduHindiRomanPreview = translationDialog.findViewById(R.id.ayatUrduHindiRomanPreviewTxt);
        hindiTranslationPreview = translationDialog.findViewById(R.id.ayatHindiTranslationPreviewTxt);
        hindiTransliterationPreview = translationDialog.findViewById(R.id.ayatHindiTransliterationPreviewTxt);

        engTranslationEvent = new EngTranslationEvent();
        engTransliterationEvent = new ShowEngTransliterationEvent();
        // These five events are local and final because only the anonymous checkbox listeners
        // below use them, and those listeners capture them.
        final UrduTranslationEvent urduEvent = new UrduTranslationEvent();
        final ShowHindiTranslationEvent hindiTranslationEvent = new ShowHindiTranslationEvent();
        final HindiTransliterationEvent hindiTransliterationEvent = new HindiTransliterationEvent();
        final RomanTranslationEvent romanEvent = new RomanTranslationEvent();
        final PersianTranslationEvent persianEvent = new PersianTranslationEvent();
        themeChangeEvent = new ThemeChangeEvent();



        // The popup is anchored to the overflow button and is shown only when that button is
        // clicked.
        threeDotMenu = new PopupMenu(getBaseContext(), threeDotMenuBtn);
        threeDotMenu.getMenuInflater().inflate(R.menu.setting_menu, threeDotMenu.getMenu());
        threeDotMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // The store link is built from the running package name, so it points to this
                // app's own listing; rate and share both use it, and feedback uses a URL from
                // string resources.
                String playStoreLink = "https://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName();
                String feedbackLink = getBaseContext().getResources().getString(R.string.feedback_link);

                // Each case catches any exception, such as ActivityNotFoundException when no app
                // can handle the intent, and shows a short toast so the menu click never crashes
                // the screen.
                switch (id){
                    case R.id.rateBtn:
                        try{
                            String url = playStoreLink;
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(i);
                        }catch (Exception ex){
                            Toast.makeText(SettingActivity.this, "Error! Code: S0-9574979 (Rate!)", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.shareBtn:
                        try{
                            // A text/plain ACTION_SEND wrapped in a chooser lets the user pick any
                            // sharing app; the text sent is only the store link.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, playStoreLink);
                            startActivity(Intent.createChooser(intent, "Share App Link via"));
                        }catch (Exception ex){
                            Toast.makeText(SettingActivity.this, "Error! Code: S0-9574981 (Share)", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.feedbackBtn:
                    try{
                        String url = feedbackLink;
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(i);
                    }catch (Exception ex){
                        Toast.makeText(SettingActivity.this, "Error! Code: S0-9574982 (feedback!)  "+ex, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Returns false for every item, including the three it handles.
                return false;
            }
        });


        threeDotMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threeDotMenu.show();
            }
        });


        themesRecyclerView = findViewById(R.id.themesRecyclerView);
        themesAdapter = new ThemesAdapter(SettingActivity.this);

        // The adapter gets its items before it is attached to the RecyclerView; screen is set to
        // "setting" so the adapter knows which screen hosts it.
        themesAdapter.items = ThemeSettings.getBackgroundOptions();
        themesAdapter.notifyDataSetChanged();
        themesAdapter.screen = "setting";
        themesRecyclerView.setAdapter(themesAdapter);
        // A horizontal LinearLayoutManager lays the theme choices out in one scrollable row.
        themesRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));


        // Each translation checkbox follows the same pattern: store the new state in its event,
        // post the event, then show or hide the matching preview line in the dialog.
        engTranslationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged: " + isChecked);
                // Setting the field before the post matters, because subscribers read enabled from
                // this shared instance.
                engTranslationEvent.enabled = isChecked;
                EventBus.getDefault().post(engTranslationEvent);
                setTextVisibility(engTranslationPreview, isChecked);
            }
        });

        engTransliterationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged BNN 2nd: " + isChecked);
                engTransliterationEvent.enabled = isChecked;
                EventBus.getDefault().post(engTransliterationEvent);
                setTextVisibility(engTransliterationPreview, isChecked);
            }
        });
        urduTranslationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged: Urdu Translation");
                urduEvent.enabled = isChecked;
                EventBus.getDefault().post(urduEvent);
                setTextVisibility(urduTranslationPreview, isChecked);
            }
        });

        hindiTranslationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged: Translation");
                hindiTranslationEvent.enabled = isChecked;
                EventBus.getDefault().post(hindiTranslationEvent);
                setTextVisibility(hindiTranslationPreview, isChecked);
            }
        });

        persianTranslationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                persianEvent.enabled = isChecked;
                EventBus.getDefault().post(persianEvent);
                setTextVisibility(persianTranslationPreview, isChecked);
            }
        });

        hindiTransliterationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("TAG", "onCheckedChanged: Hindi Transliteration");
                hindiTransliterationEvent.enabled = isChecked;
                EventBus.getDefault().post(hindiTransliterationEvent);
                setTextVisibility(hindiTransliterationPreview, isChecked);
            }
        });

        urduHindiRomanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                romanEvent.enabled = isChecked;
                EventBus.getDefault().post(romanEvent);
                setTextVisibility(urduHindiRomanPreview, isChecked);
            }
        });



        // Starts MainActivity with a slide animation and leaves this activity on the back stack;
        // any failure only shows a toast.
        goToDuaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    {
                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_left);

                    }
                }catch (Exception ex) {
                    Toast.makeText(SettingActivity.this, "Error Occured", Toast.LENGTH_SHORT).show();
                }
            }
        });
        changeFontSizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: Change font size");
                try{
                    showFontSizeModal();
                }catch (Exception e){
                    Log.d("TAG", "Error: "+e);
                }
            }
        });

        // The checkboxes are loaded from DuaStore each time the dialog opens, using this mapping
        // as it stands: repeatEnabled for English transliteration, audioEnabled for English
        // translation, autoPlay for Urdu, favoritesOnly for Persian, showFavorites for Urdu/Hindi
        // Roman, keepScreenOn for Hindi translation and sortAscending for Hindi transliteration.
        changeTranslationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: Translation");
                // The listeners are already attached here, so setChecked fires onCheckedChanged
                // and posts an event whenever a stored value differs from the box's current state.
                engTransliterationCheckBox.setChecked(DuaStore.getInstance().repeatEnabled);
                engTranslationCheckBox.setChecked(DuaStore.getInstance().audioEnabled);
                urduTranslationCheckBox.setChecked(DuaStore.getInstance().autoPlay);
                persianTranslationCheckBox.setChecked(DuaStore.getInstance().favoritesOnly);
                urduHindiRomanCheckBox.setChecked(DuaStore.getInstance().showFavorites);
                hindiTranslationCheckBox.setChecked(DuaStore.getInstance().keepScreenOn);
                hindiTransliterationCheckBox.setChecked(DuaStore.getInstance().sortAscending);

                // Preview visibility is set directly as well, because setChecked fires no listener
                // when a box already holds the stored value.
                setTextVisibility(engTransliterationPreview, DuaStore.getInstance().repeatEnabled);
                setTextVisibility(engTranslationPreview, DuaStore.getInstance().audioEnabled);
                setTextVisibility(urduTranslationPreview, DuaStore.getInstance().autoPlay);
                setTextVisibility(hindiTransliterationPreview, DuaStore.getInstance().sortAscending);
                setTextVisibility(hindiTranslationPreview, DuaStore.getInstance().keepScreenOn);
                setTextVisibility(persianTranslationPreview, DuaStore.getInstance().favoritesOnly);
                setTextVisibility(urduHindiRomanPreview, DuaStore.getInstance().showFavorites);

                translationDialog.show();

            }
        });

        fontSizeDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeDialog.dismiss();
            }
        });

        translationDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while autoPlay, audioEnabled and showFavorites are all
                // false in DuaStore, i.e. while the Urdu, English and Urdu/Hindi Roman translation
                // boxes are all stored as off; the check reads DuaStore at click time, not the
                // checkboxes.
                if(!DuaStore.getInstance().autoPlay && !DuaStore.getInstance().audioEnabled && !DuaStore.getInstance().showFavorites){
                    Toast.makeText(SettingActivity.this,"Please Choose a Language", Toast.LENGTH_SHORT).show();
                    return;
                }
                translationDialog.dismiss();
            }
        });
        translationCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DuaStore.getInstance().autoPlay && !DuaStore.getInstance().audioEnabled && !DuaStore.getInstance().showFavorites  ){
                    Toast.makeText(SettingActivity.this,"Please Choose a Language", Toast.LENGTH_SHORT).show();
                    return;
                }
                translationDialog.dismiss();
            }
        });
        // Runs when the dialog is cancelled by back or an outside touch, since setCancelable(true)
        // allows that. If the same three DuaStore flags are all false, it shows a toast and
        // reopens the dialog; otherwise the cancel stands.
        translationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(!DuaStore.getInstance().autoPlay && !DuaStore.getInstance().audioEnabled && !DuaStore.getInstance().showFavorites){
                    Toast.makeText(SettingActivity.this,"Please Choose Language", Toast.LENGTH_SHORT).show();
                    translationDialog.show();
                }else{
                    return;
                }
            }
        });

        fontSizeCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSizeDialog.dismiss();
            }
        });




        // Rewarded-ad display is handled by HomeActivity.showRewardedAd, which receives this
        // activity as its context.
        watchRewardAdBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(android.view.View v) {
                HomeActivity.showRewardedAd(SettingActivity.this);
            }
        });


        // The seek bar belongs to the font-size dialog, so it is looked up there; its listener is
        // the field fontSizeSeekListener declared near the end of the class.
        fontSizeSeekBar = fontSizeDialog.findViewById(R.id.adjustFontSizeSeekBarId);
        fontSizeSeekBar.setOnSeekBarChangeListener(fontSizeSeekListener);

        ImageView quranMajeedIcon = findViewById(R.id.changeFontFamilyQuranMajeedIcon);
        ImageView alQalamQuranIcon = findViewById(R.id.changeFontFamily_al_qalam_quranIcon);
        ImageView amiriIcon = findViewById(R.id.changeFontFamily_amiriIcon);
        ImageView meQuranIcon = findViewById(R.id.changeFontFamily_me_quranIcon);
        ImageView noorehiraIcon = findViewById(R.id.changeFontFamily_noorehiraIcon);
        ImageView othmaniIcon = findViewById(R.id.changeFontFamily_othmaniIcon);


        fontFamilies = new ArrayList<DuaItem>();
        RelativeLayout quranMajeedLayout = findViewById(R.id.changeFontFamilyQuranMajeed);
        RelativeLayout alQalamQuranLayout = findViewById(R.id.changeFontFamily_al_qalam_quran);
        RelativeLayout amiriLayout = findViewById(R.id.changeFontFamily_amiri);
        RelativeLayout meQuranLayout = findViewById(R.id.changeFontFamily_me_quran);
        RelativeLayout noorehiraLayout = findViewById(R.id.changeFontFamily_noorehira);
        RelativeLayout othmaniLayout = findViewById(R.id.changeFontFamily_othmani);

        // The order of these six entries is the order the click loop walks; each entry's string
        // name is what the selection check below compares against.
        fontFamilies.add(new DuaItem(ResourcesCompat.getFont(getBaseContext(), R.font.quran_majeed), quranMajeedLayout, quranMajeedIcon, "quran_majeed"));
        fontFamilies.add(new DuaItem(ResourcesCompat.getFont(getBaseContext(), R.font.al_qalam_quran), alQalamQuranLayout, alQalamQuranIcon, "al_qalam_quran"));
        fontFamilies.add(new DuaItem(ResourcesCompat.getFont(getBaseContext(), R.font.amiri), amiriLayout, amiriIcon, "amiri"));
        fontFamilies.add(new DuaItem(ResourcesCompat.getFont(getBaseContext(), R.font.me_quran), meQuranLayout, meQuranIcon, "me_quran"));
        fontFamilies.add(new DuaItem(ResourcesCompat.getFont(getBaseContext(), R.font.noorehira), noorehiraLayout, noorehiraIcon, "noorehira"));
        fontFamilies.add(new DuaItem(ResourcesCompat.getFont(getBaseContext(), R.font.othmani), othmaniLayout, othmaniIcon, "othmani"));


        // The loop variable is final so each click listener keeps its own DuaItem.
        for (final DuaItem duaItem : fontFamilies){
            duaItem.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh event per click carries the chosen item to subscribers; the icons
                    // are then updated on this screen straight away.
                    FontFamilyChangeEvent fontFamilyEvent = new FontFamilyChangeEvent(duaItem);
                    EventBus.getDefault().post(fontFamilyEvent);
                    ImageView clickedIcon = duaItem.icon;
                    // Icons are matched by reference, so exactly the clicked row's icon becomes
                    // VISIBLE and the other five become GONE.
                    for (DuaItem item : SettingActivity.this.fontFamilies){
                        item.icon.setVisibility(clickedIcon == item.icon ? View.VISIBLE : View.GONE);
                    }
                }
            });
            // fontName is compared with ==, so the icon is shown only when both fields hold the
            // same String object; this pass only makes icons visible and never hides any.
            if (DuaStore.getInstance().currentItem != null && DuaStore.getInstance().currentItem.fontName == duaItem.fontName) {
                duaItem.icon.setVisibility(View.VISIBLE);
            }
        }

        // With no current item stored, the Quran Majeed icon is shown as the default choice.
        if (DuaStore.getInstance().currentItem == null){
            quranMajeedIcon.setVisibility(View.VISIBLE);
        }


        // The switch state is set before its listener is attached, so this initial setChecked
        // posts no event and does not recreate the activity.
        themeSwitch.setChecked(Objects.equals(ThemeSettings.getTheme(getBaseContext()), "dark"));

        themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch means "dark" and an unchecked one means "white", the same two
                // values onCreate tests when choosing the style.
                themeChangeEvent.theme = (isChecked) ? "dark" : "white";
                EventBus.getDefault().post(themeChangeEvent);
                // The activity is registered by now, so the post reaches onThemeChangeEvent. With
                // EventBus's default posting-thread delivery that handler saves the theme before
                // recreate runs, so the new onCreate reads the new value.
                recreate();
            }
        });


        // Register EventBus Changes
        EventBus.getDefault().register(this);

    }

    /**
     * Saves the theme posted by the switch, or by any other poster, through ThemeSettings;
     * onCreate reads it back on the next creation.
     */
    @Subscribe
    public void onThemeChangeEvent(ThemeChangeEvent event){
        Log.d("TAG", "onThemeChangeEvent: Triggerd: "+event.theme);
        ThemeSettings.setTheme(getBaseContext(), event.theme);
    }

    /**
     * Any FreePremiumEnabledEvent closes the premium dialog.
     */
    @Subscribe
    public void onFreePremiumEnabledEvent(FreePremiumEnabledEvent event){
        premiumDialog.dismiss();
    }



    /**
     * Loads the stored size into both the preview text and the seek bar before showing the dialog.
     * For example, a stored size of 24 gives a 24sp preview and a progress of 4.
     */
    public void showFontSizeModal(){
        Log.d("TAG", "showAdjustFontSizeModal: Showing Dialog");
        TextView fontSize = fontSizeDialog.findViewById(R.id.fontSizePreview);
        fontSize.setTextSize( TypedValue.COMPLEX_UNIT_SP, DuaStore.getInstance().fontSize);
        // The seek bar stores size minus 20, the inverse of the listener's progress+20. If this
        // changes the progress, onProgressChanged fires and posts a FontSizeChangeEvent carrying
        // the same stored size.
        fontSizeSeekBar.setProgress(DuaStore.getInstance().fontSize-20);
        fontSizeDialog.show();
    }

    public void onStart()
    {
        super.onStart();
    }


    /**
     * The theme switch listener calls this after posting the new theme; super.recreate destroys
     * this instance and onCreate runs again.
     */
    public void recreate()
    {
        super.recreate();

    }
    /**
     * A slide transition is applied after super.finish so it replaces the default exit animation.
     */
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_left);

    }
    /**
     * The same slide transition is also requested when the activity stops, for example when
     * MainActivity is opened over it.
     */
    public void onStop()
    {
        super.onStop();
        overridePendingTransition(R.transition.slide_in_right, R.transition.slide_out_left);
    }

    public void onDestroy()
    {
        // A destroyed screen stops receiving events; the recreated one registers again in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Declared as a field initializer, so it exists before onCreate attaches it to
     * fontSizeSeekBar.
     */
    public SeekBar.OnSeekBarChangeListener fontSizeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress to sp by adding 20, so progress 0 gives 20sp and progress 10 gives
            // 30sp; the top size depends on the seek bar's max, set in the layout.
            int fontSize = progress+20;
            TextView textViewToChange = fontSizeDialog.findViewById(R.id.fontSizePreview);
            textViewToChange.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            // Change Right Now
            FontSizeChangeEvent event = new FontSizeChangeEvent();
            // A new event is posted on every progress change, including during a drag, so
            // subscribers see each intermediate size rather than only the final one.
            event.size = fontSize;
            EventBus.getDefault().post(event);

        }
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Shows the preview for true and collapses it with GONE for false, so hidden lines take no
     * space in the dialog; the Boolean is unboxed, so passing null would throw a
     * NullPointerException.
     */
    public void setTextVisibility(TextView textView, Boolean isChecked){
        textView.setVisibility(isChecked ? TextView.VISIBLE : TextView.GONE);
    }

}
