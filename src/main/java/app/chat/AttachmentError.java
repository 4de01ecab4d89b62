/*
 * Lists the ways an image or file attachment can fail.
 */
package app.chat;

public enum AttachmentError {
    IMAGE_TOO_LARGE, IMAGE_PREPARATION_FAILED, FILE_UPLOAD_UNAVAILABLE, FILE_TOO_LARGE,
    FILE_UPLOAD_FAILED, FILE_EXPIRED
}
