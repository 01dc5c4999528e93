/*
 * An immutable pair; posting (5, 4) makes row 4 of the dua list show the playing colours.
 */
package model;

/**
 * Names the ayat that is playing: value is the id of its item, position its place in the list.
 */
public final class ActiveAyatEvent {
    public final int value;
    public final int position;

    public ActiveAyatEvent(int value, int position) {
        this.value = value;
        this.position = position;
    }
}
