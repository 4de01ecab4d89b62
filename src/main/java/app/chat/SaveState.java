package app.chat;

/**
 * Enumerates three outcomes, Saved, Partial and Failed, with ordinals 0 to 2.
 */
public enum SaveState {
    Saved,
    Partial,
    Failed
}
