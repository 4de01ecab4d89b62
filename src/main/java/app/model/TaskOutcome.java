/*
 * Five outcomes with ordinals 0 to 4, COMPLETED first, EXPIRED last.
 */
package app.model;

public enum TaskOutcome {
    COMPLETED,
    FAILED,
    CANCELLED,
    EMPTY,
    EXPIRED
}
