package app.chat;

/**
 * Enumerates two modes, LOGICAL and LEGACY, with ordinals 0 and 1.
 */
public enum ModelMode2 {
    LOGICAL,
    LEGACY
}
