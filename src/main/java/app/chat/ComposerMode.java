package app.chat;

/*
 * Written for ChatScreenContent, which reads these members and no file held the class; it waits in
 * src/pending/java with that file.
 */

/** Whether the composer's text input is locked, and whether the composer only reads (no attaching, no hold-to-talk). */
public final class ComposerMode {
    public final boolean locked;
    public final boolean readOnly;

    public ComposerMode(boolean locked, boolean readOnly) {
        this.locked = locked;
        this.readOnly = readOnly;
    }
}
