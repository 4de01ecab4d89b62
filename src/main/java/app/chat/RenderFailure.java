/*
 * Four render failure kinds, with ordinals from TIMEOUT at 0 to NO_HOST_VIEW at 3.
 */
package app.chat;

public enum RenderFailure {
    TIMEOUT,
    JS_ERROR,
    BITMAP_ALLOC,
    NO_HOST_VIEW
}
