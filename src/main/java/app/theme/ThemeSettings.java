/*
 * Supplies theme colour lists and background choices as lazily filled static lists, and resolves
 * the active theme name and theme positions. For premium users, as decided by PremiumChecker,
 * values are read from and written to the APP_SETTING_PREFS preferences; other users get in-memory
 * values that fall back to defaults. getThemeItems depends on getTheme, so the colour set it
 * builds matches the theme active at the call that first fills the list.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Objects;

import model.BackgroundOption;
import model.ThemeItem;
import tk.evlano.duatahajjud.R;

public final class ThemeSettings {

    public static ArrayList<ThemeItem>themeItems;

    public static ArrayList<BackgroundOption>backgroundOptions;

    /**
     * The list is filled only while it is empty, so it keeps the set built for the theme at that
     * moment even if the theme changes later; a theme other than white or dark leaves the list
     * empty, and the next call tries again.
     */
    public static ArrayList<ThemeItem>getThemeItems(Context context){
        if (themeItems==null)
            themeItems=new ArrayList<>();

        if (themeItems.size()==0){
            // Each branch calls getTheme, and each getTheme call runs the premium check, which can
            // clear an expired trial time.
            if (Objects.equals(getTheme(context), "white")){
                themeItems.add(new ThemeItem("#750000","2",false,"#FFFFFF"));
                themeItems.add(new ThemeItem("#0d1137","13",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#0049B7","7",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#e62739","8",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#ff6d29","1",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#476FAD","3",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#1dbf73","4",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#8458B3","5",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#393939","11",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#6b7b8c","14",true,"#FFFFFF"));
                themeItems.add(new ThemeItem("#1e847f","15",true,"#FFFFFF"));

            } else  if (Objects.equals(getTheme(context), "dark")){
                themeItems.add(new ThemeItem("#ff6d29","1",false,"#000000"));
                themeItems.add(new ThemeItem("#476FAD","2",true,"#000000"));
                themeItems.add(new ThemeItem("#1dbf73","3",true,"#000000"));
                themeItems.add(new ThemeItem("#1e847f","4",true,"#000000"));
                themeItems.add(new ThemeItem("#FFE400","42",true,"#000000"));
                themeItems.add(new ThemeItem("#D0C9FF","15",true,"#000000"));
                themeItems.add(new ThemeItem("#D662FF","20",true,"#000000"));
                themeItems.add(new ThemeItem("#66FCF1","36",true,"#000000"));
                themeItems.add(new ThemeItem("#DAAD86","29",true,"#000000"));
                themeItems.add(new ThemeItem("#FFFFFF","47",true,"#000000"));
                themeItems.add(new ThemeItem("#3AAFA9","46",true,"#000000"));

            }
        }


        return themeItems;
    }

    /**
     * The list is filled once with four options; only the Default entry carries a theme name, and
     * the others pass null.
     */
    public static ArrayList<BackgroundOption>getBackgroundOptions(){
        if (backgroundOptions==null)
            backgroundOptions=new ArrayList<>();

        if (backgroundOptions.size()==0){
            backgroundOptions.add(new BackgroundOption("Default", R.drawable.background, "white", false));
            backgroundOptions.add(new BackgroundOption("Vintage Paper",R.drawable.background1,null,true));
            backgroundOptions.add(new BackgroundOption("Black Paper",R.drawable.background2,null,true));
            backgroundOptions.add(new BackgroundOption("Normal Paper",R.drawable.background3,null,true));
        }
        return backgroundOptions;
    }

    /**
     * Both default positions are 0, because the dua default is tied to the counter default.
     */
    public static final Integer defaultCounterTheme = 0;
    public static final Integer defaultDuaTheme = defaultCounterTheme;

    public static Integer cachedCounterTheme = null;
    public static Integer cachedDuaTheme = null;

    public static String currentTheme;
    /**
     * Premium users get the stored position, or 0 if none is stored; other users get
     * cachedCounterTheme, or 0 while it is null. getActiveDuaTheme follows the same rule with its
     * own key and cache.
     */
    public static Integer getActiveCounterTheme(Context context) {
        if (PremiumChecker.isPremium(context)) {
            SharedPreferences prefs = context.getSharedPreferences("APP_SETTING_PREFS", Context.MODE_PRIVATE);
            return prefs.getInt("activeCounterThemePosition", defaultCounterTheme);
        } else {
            return cachedCounterTheme == null ? defaultCounterTheme : cachedCounterTheme;
        }
    }

    public static Integer getActiveDuaTheme(Context context) {
        if (PremiumChecker.isPremium(context)) {
            SharedPreferences prefs = context.getSharedPreferences("APP_SETTING_PREFS", Context.MODE_PRIVATE);
            return prefs.getInt("activeDuaThemePosition", defaultDuaTheme);
        } else {
            return cachedDuaTheme == null ? defaultDuaTheme : cachedDuaTheme;
        }
    }

    /**
     * For premium users, the stored theme (or white) is read and also kept in currentTheme, so a
     * later non-premium call returns that last value rather than white.
     */
    public static String getTheme(Context context) {
        if (PremiumChecker.isPremium(context)) {
            SharedPreferences prefs = context.getSharedPreferences("APP_SETTING_PREFS", Context.MODE_PRIVATE);
            currentTheme = prefs.getString("theme", "white");
            return currentTheme;
        } else {
            return currentTheme == null ? "white" : currentTheme;
        }
    }

    /**
     * The theme is saved to preferences only for premium users but is always kept in currentTheme,
     * so a non-premium choice lasts only as long as the process keeps its static state.
     */
    public static void setTheme(Context context, String theme) {
        if (PremiumChecker.isPremium(context)) {
            SharedPreferences prefs = context.getSharedPreferences("APP_SETTING_PREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("theme", theme);
            editor.apply();
        }
        currentTheme = theme;
    }


}
