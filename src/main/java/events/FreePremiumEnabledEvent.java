package events;

/** A rewarded ad has started the free premium day. */
public final class FreePremiumEnabledEvent {
}
