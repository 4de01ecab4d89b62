/*
 * Choice between a raised circular button style and a plain one.
 */
package app.auth3;

public enum ButtonShape {
    RAISED_CIRCLE,
    PLAIN
}
