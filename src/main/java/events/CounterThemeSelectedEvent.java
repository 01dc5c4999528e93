/*
 * An immutable index; MainActivity recreates itself when one is posted, which reapplies the stored
 * background.
 */
package events;

/** A background theme was chosen; position is its place in ThemeSettings.getBackgroundOptions(). */
public final class CounterThemeSelectedEvent {
    public final int position;

    public CounterThemeSelectedEvent(int position) {
        this.position = position;
    }
}
