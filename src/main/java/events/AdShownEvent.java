/*
 * A mutable holder whose list field stays null until a caller assigns one.
 */
package events;

import java.util.ArrayList;

/** The times, in ms, of the interstitial ads shown lately, the newest included. */
public final class AdShownEvent {
    public ArrayList<Long> timestamps;
}
