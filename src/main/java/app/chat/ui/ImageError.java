/*
 * Four ways image handling can fail, each named for its stage.
 */
package app.chat.ui;

public enum ImageError {
    CANNOT_OPEN,
    SOURCE_TOO_LARGE,
    CANNOT_DECODE,
    OUTPUT_TOO_LARGE
}
