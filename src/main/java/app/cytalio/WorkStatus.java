/*
 * Six named work states; ordinal() and values() follow declaration order, with Success first and
 * Wait last.
 */
package app.cytalio;

public enum WorkStatus {
    Success,
    Error,
    Cancel,
    Create,
    Pause,
    Wait;
}
