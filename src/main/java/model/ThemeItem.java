/*
 * An immutable record listed by ThemeSettings.getThemeItems, which holds eleven of these for the
 * white theme and none for an unknown theme name.
 */
package model;

/**
 * A colour theme: its accent colour, its number, whether it needs premium, and the base colour of
 * the light or dark theme that it belongs to.
 */
public final class ThemeItem {
    public final String accentColor;
    public final String number;
    public final boolean premium;
    public final String baseColor;

    public ThemeItem(String accentColor, String number, boolean premium, String baseColor) {
        this.accentColor = accentColor;
        this.number = number;
        this.premium = premium;
        this.baseColor = baseColor;
    }
}
