/*
 * A mutable flag holder whose enabled field is false until it is assigned.
 */
package events;

/** Switches one translation or transliteration of the dua rows on or off. */
public final class EngTranslationEvent {
    public boolean enabled;
}
