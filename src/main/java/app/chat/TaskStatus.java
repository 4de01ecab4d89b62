/*
 * Five task status constants, with ordinals in declaration order starting at HIDDEN.
 */
package app.chat;

public enum TaskStatus {
    HIDDEN,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    TIMED_OUT;
}
