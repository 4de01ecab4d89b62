/*
 * Contract for types that report the AttachmentKind2 their attachment comes from.
 */
package app.chat;

public interface AttachmentSourceProvider {
    AttachmentKind2 getAttachmentSource();
}
