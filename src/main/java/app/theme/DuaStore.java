/*
 * Holds the dua screen's shared state as static fields, and reads the bundled dua.json asset into
 * a string. The constructor fills in defaults, and getInstance lazily creates one instance that
 * carries the view-bound fields. Static settings such as fontSize, language and the show flags are
 * shared by every caller. The constructor only fills fields that are still null, so values set
 * before it runs are kept. Most boxed fields start null, so callers should construct or fetch the
 * instance before reading them.
 */
package app.theme;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;

import quran.ayats.AyatAdapter;
import quran.ayats.AyatItem;
import model.ActiveAyatEvent;
import model.DuaItem;

import tk.evlano.duatahajjud.MainActivity;

public final class DuaStore {
    public static DuaItem currentItem;
    public static ArrayList<Long> favoriteIds;
    public static ArrayList<AyatItem> bookmarks;
    public static Integer fontSize;
    public static Boolean audioEnabled;
    public static Boolean repeatEnabled;
    public static Boolean favoritesOnly;
    public static Boolean showFavorites;
    public static Boolean autoPlay;
    public static Boolean keepScreenOn;
    public static Boolean sortAscending;
    public static String displayMode;
    /**
     * isReady belongs to each instance, unlike the static settings around it, and each constructor
     * call sets it to true.
     */
    public Boolean isReady;
    public static Boolean nightMode;
    public static Boolean showArabic;
    public static Boolean showMeaning;
    public static Boolean showReference;
    public static Boolean showTransliteration;
    public static Integer scrollPosition;
    /**
     * It is declared as -1 and checked again in the constructor, so if it is later set to null,
     * any later constructor call resets it to -1.
     */
    public static Integer currentIndex = -1;
    public static Boolean isLoading = false;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public static Boolean isFavoriteView = false;
    public static ActiveAyatEvent lastPlayed;
    public static Integer duaIndex;
    public static Integer counterIndex;
    public static Boolean showAudio;
    public static MediaPlayer mediaPlayer;
    public static Handler handler;
    public static Runnable runnable;



    public static String language;

    public AyatAdapter dataSource;
    public static Integer textSize;


    public RecyclerView.Adapter adapter;


    private static DuaStore instance;

    /**
     * Each default is applied only when its field is null, so running the constructor again never
     * overwrites a value already set; for example, a fontSize set to 40 stays 40, while a null
     * fontSize becomes 30.
     */
    public DuaStore() {
        this.isReady = true;
        if (bookmarks == null)
            bookmarks = new ArrayList<>();
        if (language == null)
            language = "arabic";
        if (showTransliteration == null)
            showTransliteration = true;
        if (nightMode == null)
            nightMode = false;
        if (showArabic == null)
            showArabic = true;
        if (showMeaning == null)
            showMeaning = true;
        if (showReference == null)
            showReference = true;
        if (showAudio == null)
            showAudio = true;
        if (duaIndex == null)
            duaIndex = 0;
        if (counterIndex == null)
            counterIndex = 0;

        if (audioEnabled == null)
            audioEnabled = false;
        if (favoritesOnly == null)
            favoritesOnly = false;
        if (showFavorites == null)
            showFavorites = false;
        if (repeatEnabled == null)
            repeatEnabled = false;
        if (autoPlay == null)
            autoPlay = false;
        if (keepScreenOn == null)
            keepScreenOn = false;
        if (sortAscending == null)
            sortAscending = false;
        if (fontSize == null)
            fontSize = 30;
        if (displayMode == null)
            displayMode = "normal";
        if (currentIndex == null)
            currentIndex = -1;
        if (isFavoriteView == null)
            isFavoriteView = false;
        if (lastPlayed == null)
            lastPlayed = new ActiveAyatEvent(-1, 0);
        if (scrollPosition == null)
            scrollPosition = 0;
        if (textSize == null)
            textSize = 3;
        if (favoriteIds == null)
            favoriteIds = new ArrayList<>();

    }


    /**
     * The first call creates the instance, which also applies the static defaults; every later
     * call returns that same object.
     */
    public static DuaStore getInstance() {
        if (instance == null) {
            instance = new DuaStore();
        }
        return instance;
    }

    /**
     * Opens dua.json from the activity's assets, reads it in a single read into a buffer sized by
     * available(), and decodes it as UTF-8; any exception is logged and the method returns null,
     * so callers must handle a null result.
     */
    public static String loadDuaJson(MainActivity mainActivity) {
        String json = null;
        try {
            InputStream is =mainActivity.getAssets().open("dua.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            Log.d("TAAAGGGGGGGGGG", "loadJSONFromAsset: "+ex);

        }
        return json;
    }
}
