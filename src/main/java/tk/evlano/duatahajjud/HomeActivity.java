/*
 * Drives the home screen. onCreate applies the stored theme, starts AppLovin set-up, builds a
 * splash, a language dialog and a remove-ad dialog, and wires the home buttons. The ad objects,
 * prefs and splash views are static, so the static helpers and SplashTimeout can reach them
 * without an instance. A go-to-dua tap passes through maybeShowInterstitial, which gates the
 * interstitial on a counter in DuaStore and on timestamps kept in SharedPreferences; the
 * timestamps are written back through an AdShownEvent that this activity receives on EventBus.
 * Events reach the activity from the end of onCreate until onDestroy.
 */
package tk.evlano.duatahajjud;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.DuaStore;
import app.theme.ThemeSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quran.ayats.InterstitialAdListener;

import events.AdShownEvent;
import events.EngTranslationEvent;
import events.FreePremiumEnabledEvent;
import events.RomanTranslationEvent;
import events.ThemeChangeEvent;
import events.UrduTranslationEvent;

public class HomeActivity extends AppCompatActivity {
  /**
   * Both ad fields stay null until onSdkInitialized assigns them, so reads before then throw; the
   * done button, the go-to-dua button and showRewardedAd each catch that.
   */
  public static MaxInterstitialAd interstitialAd;
  public static MaxRewardedAd rewardedAd;

  public RelativeLayout goToDuaButton, shareButton;
  public ImageButton rateButton, removeAdButton;
  /**
   * Set in onCreate and read by the static ad-history helpers and by onAdShownEvent under the
   * string-set key "key", whose elements are decimal millisecond timestamps.
   */
  public static SharedPreferences prefs;

  public static RelativeLayout homeLoadingLayout;
  public static Dialog splashDialog;
  public Dialog languageDialog, removeAdDialog;
  public TextView versionText, engPreviewText, urduPreviewText,  romanPreviewText;
  public CheckBox engCheckBox, urduCheckBox, romanCheckBox;
  public LinearLayout skipRemoveAdButton;
  public static ProgressBar splashProgress;
  public RelativeLayout doneButton, donateButton;
  public Button crashButton;
  public static int adPlayCount, adMaxCount;
  /**
   * Used both as the splash bar's animation length and as the SplashTimeout delay, so the bar
   * reaches its maximum as the splash is dismissed.
   */
  public static final Integer splashDurationMs = 6500;
  /**
   * How long the done spinner shows before the language dialog closes when no interstitial is
   * ready.
   */
  public static final Integer doneDelayMs = 1750;

  public static Boolean adShownFlag = false, adShownDefault = false;

  public ProgressBar doneProgress;

  /**
   * Used for all three preview texts. GONE means a hidden preview takes no layout space.
   */
  public final void setViewVisible(TextView previewText, Boolean show) {
    if (show) previewText.setVisibility(View.VISIBLE);
    else previewText.setVisibility(View.GONE);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // setTheme has to run before super.onCreate and setContentView so the inflated layout uses the
    // chosen style; any value other than "white", including null, picks dark.
    String theme = ThemeSettings.getTheme(getBaseContext());
    if (Objects.equals(theme, "white")) {
        setTheme(R.style.Theme_MyApplication_light);
    } else {
        setTheme(R.style.Theme_MyApplication_dark);
    }

      super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    // The ad fields are only assigned inside this call's completion callback, not when it returns.
    initialiseApplovinAd();

    crashButton = findViewById(R.id.testCrashBtn);

    // The splash is built on every onCreate but shown only when DuaStore.isReady is set (below).
    splashDialog = new Dialog(this, R.style.FullScreen_Dialog);
    splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    splashDialog.setCancelable(false);
    splashDialog.setContentView(R.layout.splashscreen_dialog);
    versionText = splashDialog.findViewById(R.id.dialogAppVersionTxt);
    splashProgress = splashDialog.findViewById(R.id.lineProgressBar);
    ((ImageView) splashDialog.findViewById(R.id.appIcon)).setImageResource(R.mipmap.ic_launcher);


    removeAdDialog = new Dialog(this, android.R.style.Theme_DeviceDefault);
    removeAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    removeAdDialog.setCancelable(true);
    removeAdDialog.setContentView(R.layout.remove_ad_fullscreen_dialog);
    skipRemoveAdButton = removeAdDialog.findViewById(R.id.skipRemoveAdDialogBtn);
    donateButton = removeAdDialog.findViewById(R.id.donateButton);
    // splashProgress has just been looked up from the splash layout; animateSplashProgress writes
    // to that static field on every frame, so this call must come after the lookup.
    animateSplashProgress(splashDurationMs, 0, splashProgress.getMax());

    languageDialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_MinWidth);
    languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Not cancelable, so the dialog closes only through the done button.
    languageDialog.setCancelable(false);
    languageDialog.setContentView(R.layout.choose_language_dialog);
    languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    engCheckBox = languageDialog.findViewById(R.id.ayatEngTranslationCheckBox);
    urduCheckBox = languageDialog.findViewById(R.id.ayatUrduTranslationCheckBox);
    romanCheckBox = languageDialog.findViewById(R.id.ayatUrduHindiRomanCheckBox);

    urduPreviewText = languageDialog.findViewById(R.id.ayatUrduTranslationPreviewTxt);
    engPreviewText = languageDialog.findViewById(R.id.ayatEngTranslationPreviewTxt);
    romanPreviewText = languageDialog.findViewById(R.id.ayatUrduHindiRomanPreviewTxt);

    doneButton = languageDialog.findViewById(R.id.translationChangeDoneBtn);

    doneProgress = languageDialog.findViewById(R.id.doneBtnProgressBar);

    // The checkbox states are restored before their listeners are attached, so restoring them
    // posts no translation events and writes nothing back to DuaStore.
    engCheckBox.setChecked(DuaStore.getInstance().audioEnabled);
    urduCheckBox.setChecked(DuaStore.getInstance().autoPlay);
    romanCheckBox.setChecked(DuaStore.getInstance().showFavorites);

    setViewVisible(engPreviewText, DuaStore.getInstance().audioEnabled);
    setViewVisible(urduPreviewText, DuaStore.getInstance().autoPlay);
    setViewVisible(romanPreviewText, DuaStore.getInstance().showFavorites);
    languageDialog.show();

    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // At least one of the three flags must be on; the checkbox listeners below keep each flag
        // in step with its box.
        if (!DuaStore.getInstance().autoPlay && !DuaStore.getInstance().audioEnabled && !DuaStore.getInstance().showFavorites) {
          Toast.makeText(HomeActivity.this, "Please Choose a Language", Toast.LENGTH_SHORT).show();
        } else {
          doneProgress.setVisibility(View.VISIBLE);
          Boolean shouldShowAd;
          // Before SDK set-up interstitialAd is null; the NullPointerException lands in the catch
          // and counts as not ready.
          try {
            if (interstitialAd.isReady()) shouldShowAd = true;
            else shouldShowAd = false;
          } catch (Exception  ignored) {
            shouldShowAd = false;
          }
          // With an ad ready the dialog closes at once; otherwise the spinner stays for
          // doneDelayMs (1750 ms) before the dialog closes.
          if (shouldShowAd) {
            doneProgress.setVisibility(View.GONE);
            languageDialog.dismiss();
          } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
              @Override
              public void run() {
                doneProgress.setVisibility(View.GONE);
                languageDialog.dismiss();
              }
            }, doneDelayMs);
          }
        }
      }
    });


    engCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each checkbox posts its own event, updates its DuaStore flag and toggles its preview;
        // the Urdu and Roman listeners repeat this with their own event and flag.
        EngTranslationEvent event = new EngTranslationEvent();
        event.enabled = b;
        EventBus.getDefault().post(event);
        DuaStore.getInstance().audioEnabled = b;
        setViewVisible(engPreviewText, b);
      }
    });


    urduCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        UrduTranslationEvent event = new UrduTranslationEvent();
        event.enabled = b;
        EventBus.getDefault().post(event);
        DuaStore.getInstance().autoPlay = b;
        setViewVisible(urduPreviewText, b);
      }
    });

    romanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RomanTranslationEvent event = new RomanTranslationEvent();
        event.enabled = b;
        EventBus.getDefault().post(event);
        DuaStore.getInstance().showFavorites = b;
        setViewVisible(romanPreviewText, b);
      }
    });

    skipRemoveAdButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        removeAdDialog.dismiss();
      }
    });

    donateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          // The pro package name comes from a string resource; a failed lookup, or no app to
          // handle the link, shows the toast instead.
          String proUrl = "https://play.google.com/store/apps/details?id=" + getBaseContext().getResources().getString(R.string.package_name_pro);
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(proUrl));
          startActivity(intent);
        } catch (Exception e) {
          Toast.makeText(HomeActivity.this, "Error! Code: S0-9574979 Failed To Open Pro Version", Toast.LENGTH_SHORT).show();
        }

      }
    });

    crashButton.setOnClickListener(new CrashButtonListener());

    // SplashTimeout clears isReady, so once the first timeout has run, a recreated activity (for
    // example after a theme change) skips the splash.
    if (DuaStore.getInstance().isReady) {
      splashDialog.show();
      try {
        String version = "1.2";
        int versionCode = 2;
        versionText.setText("Version: " + version + " (" + versionCode + ")");
      } catch (Exception e) {
        Log.d("TAG", "onCreate: " + e);
      }
    }

    // prefs must be assigned before any go-to-dua tap, because checkPreviouslyAdsSum and adShowed
    // read it.
    prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    goToDuaButton = findViewById(R.id.goToDuaBtnId);
    rateButton = findViewById(R.id.rateBtn);
    removeAdButton = findViewById(R.id.removeAdBtn);
    shareButton = findViewById(R.id.shareBtn);
    homeLoadingLayout = findViewById(R.id.homeLoading);
    TextView versionTextView = findViewById(R.id.appVersionTxt);
    try {
      String version = "1.2";
      int versionCode = 2;
      versionTextView.setText("Version: " + version + " (" + versionCode + ")");
    } catch (Exception e) {
      Log.d("TAG", "onCreate: " + e);
    }
    removeAdButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        removeAdDialog.show();
      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          String appPackageName = getBaseContext().getPackageName();

          String shareMessage = "https://play.google.com/store/apps/details?id=" + appPackageName;
          // Sends this app's own store link as plain text through a chooser.
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("text/plain");
          shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
          startActivity(Intent.createChooser(shareIntent, "Share App Link via"));
        } catch (Exception e) {
          Toast.makeText(HomeActivity.this, "Error! Code: S0-9574981 (Share)", Toast.LENGTH_SHORT).show();

        }
      }
    });

    rateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        try {
          String appPackageName = getBaseContext().getPackageName();
          String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

          startActivity(intent);
        } catch (Exception e) {
          Toast.makeText(HomeActivity.this, "Error! Code: S0-9574979 (Rate!)", Toast.LENGTH_SHORT).show();
        }
      }
    });

    goToDuaButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          // Any exception here, including a null interstitialAd before SDK set-up, is swallowed so
          // the navigation below still happens.
          maybeShowInterstitial();
        } catch (Exception ignored) {
        }
        try {
          Intent intent = new Intent(HomeActivity.this, MainActivity.class);
          startActivity(intent);
          overridePendingTransition(R.transition.slide_in_left, R.transition.slide_out_right);
        } catch (Exception ignored){}
      }
    });
    // Same delay as the splash bar animation, so the splash closes as the bar fills.
    new Handler(Looper.getMainLooper()).postDelayed(new SplashTimeout(), splashDurationMs);
    // Registered last; onAdShownEvent and onThemeChangeEvent are delivered only from here on.
    EventBus.getDefault().register(this);
  }

  private void initialiseApplovinAd() {
    // The mediation provider is set before initializeSdk is called.
    AppLovinSdk.getInstance(this).setMediationProvider("max");
    AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
      @Override
      public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
      {

        // Both ad objects are created inside the set-up callback and start their first load at
        // once.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.interstitial_id), HomeActivity.this);
        interstitialAd.setListener(new InterstitialAdListener(HomeActivity.this));

        interstitialAd.loadAd();

        rewardedAd = MaxRewardedAd.getInstance(getResources().getString(R.string.rewarded_id), HomeActivity.this);
        rewardedAd.setListener(new MaxRewardedAdListener() {
          @Override
          public void onAdDisplayed() {
          }

          @Override
          public void onAdHidden() {
            // Reloading once the rewarded ad closes keeps one loaded for the next showRewardedAd
            // call.
            rewardedAd.loadAd();
          }

          // The reward starts the free premium day that PremiumChecker reads.
          @Override
          public void onUserRewarded() {
            getSharedPreferences("Premium", MODE_PRIVATE).edit().putLong("freePremiumTime", System.currentTimeMillis()).apply();
            EventBus.getDefault().post(new FreePremiumEnabledEvent());
          }
        });
        rewardedAd.loadAd();
      }
    });
  }

  /**
   * scrollPosition in DuaStore works as a tap counter here. Off a multiple of 8 it is just
   * incremented. On a multiple of 8 the stored-timestamp check runs, and only if it passes is a
   * timestamp recorded, the counter advanced and the ad shown. If the check fails the counter
   * stays on the multiple of 8, so the next tap is a candidate again. Example: counter 3 becomes 4
   * with no ad; counter 8 with fewer than six stored timestamps saves a timestamp, becomes 9 and
   * shows the ad.
   */
  public static void maybeShowInterstitial() {
    if (interstitialAd.isReady()) {
      int scrollPosition = DuaStore.getInstance().scrollPosition;
      Boolean shouldShowAd = false;

        Log.d("TAG", "    ");

        // Only every eighth call is a candidate for showing an ad
        if (scrollPosition % 8 == 0) {
          Boolean previousAdsCheck = checkPreviouslyAdsSum();
          if (previousAdsCheck) {
            shouldShowAd = adShowed();
          }
        } else {
          DuaStore.getInstance().scrollPosition = scrollPosition + 1;
        }

        if (shouldShowAd) {
          interstitialAd.showAd();
        }
      }
    }

/**
 * Returns true when fewer than six timestamps are stored (a missing set counts as empty) or when
 * their average falls outside the 0–3000 s window.
 */
private static Boolean checkPreviouslyAdsSum() {
    Boolean shouldShowAd;
    Set<String> stringSet = prefs.getStringSet("key", null);
    ArrayList<Long> linkedList = new ArrayList<>();
    if (stringSet != null) {
        for (String s : stringSet) {
            linkedList.add(Long.parseLong(s, 10));
        }
    }

    if(linkedList.size() < 6) {
        shouldShowAd = true;
    } else {

        Set<String> stringSet2 = prefs.getStringSet("key", null);
        ArrayList<Long> linkedList2 = new ArrayList<>();

        for (String s : stringSet2) {
            linkedList2.add(Long.parseLong(s, 10));
        }

        long currentTime = System.currentTimeMillis();
        List<Long> listOfTimestamps = new ArrayList<>(linkedList2);
        long sumOfTimeStamps = 0;
        int startIndex = 0;
        int size = listOfTimestamps.size();
        // Only the last six in the set's iteration order are summed; with exactly six the loop
        // covers all of them, so the division by 6 below gives their mean.
        if (listOfTimestamps.size() > 6)
        {
          startIndex = listOfTimestamps.size() - 6;
        }
        for (int i = startIndex; i < size; i++)
        {
          sumOfTimeStamps = sumOfTimeStamps + listOfTimestamps.get(i);
        }

        // Seconds elapsed since the average of the last six ad timestamps
        sumOfTimeStamps = sumOfTimeStamps / 6;
        long remainingSeconds = (currentTime - sumOfTimeStamps) / 1000;

        // Example: six timestamps averaging 20 minutes ago give remainingSeconds 1200, inside the
        // window, so no ad; an average 60 minutes ago gives 3600, above 3000, and allows one. A
        // zero or negative value, meaning the average is at or after the current time, also allows
        // one.
        if ((remainingSeconds > 3000) || (remainingSeconds <= 0)) {
          Log.d("TAG", "checkPreviouslyAdsSum: Too Much ads Seen FALSE Remaining Secs" + remainingSeconds + " Array list Size: " + listOfTimestamps.size() );
          shouldShowAd = true;
        } else {
          Log.d("TAG", "checkPreviouslyAdsSum: Was less than time TRUE @@@: " + remainingSeconds + " Array list Size: " + listOfTimestamps.size());
          shouldShowAd = false;
        }
      }
    return shouldShowAd;
    }

  /**
   * Builds the new history. It reads the stored timestamps, drops the smallest one only when more
   * than six are stored, appends the current time and posts the list as an AdShownEvent, which
   * onAdShownEvent on this registered activity writes back to prefs. It also moves the DuaStore
   * counter off the multiple of 8 and always returns true.
   */
  private static Boolean adShowed() {
      Set<String> stringSet = prefs.getStringSet("key", null);
      Log.d("TAG", "adShowed: str_list::" + stringSet);
      ArrayList<Long> linkedList = new ArrayList<>();
      if (stringSet != null) {
          for (String s : stringSet) {
              linkedList.add(Long.parseLong(s, 10));
          }
      }

      long currentTime = System.currentTimeMillis();
      int maxItemsToKeepInDB = 6;
      if (linkedList.size() > maxItemsToKeepInDB) {
          // Collections.min gives the earliest millisecond value; indexOf finds its first
          // position, so remove(int) drops it by index rather than treating the Long as an element
          // to match.
          int indexOfLeastSumElement = linkedList.indexOf(Collections.min(linkedList));
          linkedList.remove(indexOfLeastSumElement);
      }

      linkedList.add(currentTime);

      AdShownEvent event = new AdShownEvent();
      event.timestamps = linkedList;
      EventBus.getDefault().post(event);
      DuaStore.getInstance().scrollPosition += 1;
      return true;
  }



    /**
     * Takes the activity to toast on; a null rewardedAd before SDK set-up falls into the catch and
     * shows the second message.
     */
    public static void showRewardedAd(AppCompatActivity context) {
        try {
            if (rewardedAd.isReady()) {
                rewardedAd.showAd();
            } else {
                Toast.makeText(context, "The video is not yet loaded. Please try again after a few seconds.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e){
                Toast.makeText(context, "Error while playing video. Try again after a few seconds or close & reopen the app", Toast.LENGTH_LONG).show();
        }
    }


    public static void animateSplashProgress(Integer progressDuration, Integer progressStart, Integer totalProgress) {
    // Animates ints from progressStart to totalProgress; each frame sets the static
    // splashProgress, so that field must be assigned before this call.
    ValueAnimator progressAnimator = ValueAnimator.ofInt(progressStart, totalProgress);
    progressAnimator.setDuration(progressDuration);
    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator value) {
        int progress = (int) value.getAnimatedValue();
        splashProgress.setProgress(progress);
      }
    });
    progressAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
      }
    });
    progressAnimator.start();
  }

  /**
   * Stores the timestamps where checkPreviouslyAdsSum reads them.
   */
  @Subscribe
  public void onAdShownEvent(AdShownEvent event) {
    // A HashSet of decimal strings keeps no order and merges equal values; checkPreviouslyAdsSum
    // and adShowed parse them back with Long.parseLong.
    Set<String> timestamps = new HashSet<>();
    for (Long timestamp : event.timestamps) {
      timestamps.add(String.valueOf(timestamp));
    }
    prefs.edit().putStringSet("key", timestamps).apply();
  }

  @Subscribe
  public void onThemeChangeEvent(ThemeChangeEvent event) {
    // Rebuilding the activity reruns onCreate, which reads the theme again and picks the matching
    // style.
    recreate();
  }

  @Override
  protected void onDestroy() {
    // A destroyed screen stops receiving events; the recreated one registers again in onCreate.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public static final class CrashButtonListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
      // Attached to testCrashBtn; each tap throws a RuntimeException that nothing here catches, on
      // the main thread.
      throw new RuntimeException("Test Crash");
    }
  }

  public static final class SplashTimeout implements Runnable {
    @Override
    public final void run() {
      // Runs once, splashDurationMs after onCreate. It hides the home loading layout, clears
      // isReady so later onCreate calls skip the splash, and closes the splash through the static
      // fields.
      HomeActivity.homeLoadingLayout.setVisibility(View.INVISIBLE);
      DuaStore.getInstance().isReady = false;
      HomeActivity.splashDialog.dismiss();
    }
  }
}
