/*
 * Carries the chosen DuaItem, and the rows take its value field as their typeface.
 */
package events;

import model.DuaItem;

/** The font family chosen for the Arabic text. */
public final class FontFamilyChangeEvent {
    public final DuaItem value;

    public FontFamilyChangeEvent(DuaItem value) {
        this.value = value;
    }
}
