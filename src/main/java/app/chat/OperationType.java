/*
 * Three kinds of operation: image encoding, file upload and create.
 */
package app.chat;

public enum OperationType {
    IMAGE_ENCODING,
    FILE_UPLOAD,
    CREATE
}
