/*
 * The receivers shown ignore this field and recreate, so they read the stored theme instead.
 */
package events;

/** The app theme the user switched to, "white" or "dark". */
public final class ThemeChangeEvent {
    public String theme;
}
