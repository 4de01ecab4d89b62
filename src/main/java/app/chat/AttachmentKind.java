/*
 * Three kinds of attachment: images, files and plain text.
 */
package app.chat;

public enum AttachmentKind {
    IMAGES,
    FILES,
    TEXT,
}
