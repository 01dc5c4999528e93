/*
 * The screen name is a plain string and is null until assigned, as ThemesAdapter's screen is.
 */
package events;

/** Asks the named screen to open its premium dialog. */
public final class MainScreenSelectedEvent {
    public String screen;
}
