package events;

/** Tells the dua rows that playback started or stopped. */
public final class IsPlayingEvent {
}
