/*
 * Problem kinds that can be recorded against an attachment.
 */
package app.chat;

public enum AttachmentIssue {
    READ_FAILED,
    IMAGE_TOO_LARGE,
    IMAGE_LIMIT,
    FILE_LIMIT,
    EMPTY,
    UNSUPPORTED,
    TEXT_TOO_LONG,
    INVALID_CONTENT
}
