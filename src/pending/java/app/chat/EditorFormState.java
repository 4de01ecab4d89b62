package app.chat;

/**
 * Mutable holder; every field starts as false or null until set.
 */
public final class EditorFormState {

    public boolean active;

    public boolean focused;

    public G0.x_2 value;
}
