/*
 * Three ways to show an error; ErrorToastEffect acts only on ERROR_TOAST.
 */
package app.voice4;

public enum ErrorDisplayMode {
    NONE,
    CARD,
    ERROR_TOAST
}
