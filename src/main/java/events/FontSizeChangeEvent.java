/*
 * A mutable holder; a size of 24 posted on the bus ends up in DuaStore.fontSize.
 */
package events;

/** The new base font size of the dua rows, in sp. */
public final class FontSizeChangeEvent {
    public int size;
}
