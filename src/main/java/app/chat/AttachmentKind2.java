package app.chat;

/**
 * Enumerates two constants, Image and File, with ordinals 0 and 1.
 */
public enum AttachmentKind2 {
    Image,
    File
}
