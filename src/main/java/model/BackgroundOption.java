/*
 * Describes one entry of ThemeSettings.getBackgroundOptions(): ThemesAdapter shows its drawable
 * and name, and MainActivity sets the active entry's drawable behind the rows.
 */
package model;

/**
 * A background theme for the dua rows. Options without a drawable colour their text from baseColor
 * and accentColor instead of the theme attributes.
 */
public final class BackgroundOption {
    public final String name;
    public final Integer drawable;
    public final String theme;
    public final boolean premium;
    /**
     * The constructor does not set these, so both colours stay null until assigned afterwards.
     */
    public String baseColor;
    public String accentColor;

    public BackgroundOption(String name, Integer drawable, String theme, boolean premium) {
        this.name = name;
        this.drawable = drawable;
        this.theme = theme;
        this.premium = premium;
    }
}
