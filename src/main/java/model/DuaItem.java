/*
 * Bundles a typeface with the views of the settings row that picks it; a tap on layout sends it in
 * a FontFamilyChangeEvent, after which the rows use value as their Arabic typeface.
 */
package model;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One font family choice: its typeface, the row that selects it, the check icon on that row and the
 * font's resource name.
 */
public final class DuaItem {
    public final Typeface value;
    public final RelativeLayout layout;
    public final ImageView icon;
    public final String fontName;

    public DuaItem(Typeface value, RelativeLayout layout, ImageView icon, String fontName) {
        this.value = value;
        this.layout = layout;
        this.icon = icon;
        this.fontName = fontName;
    }
}
