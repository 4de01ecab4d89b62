/*
 * Five task states, UNKNOWN last; Companion holds one TaskStatusCompanion instance.
 */
package app.model;

public enum TaskStatus {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    UNKNOWN;

    public static final TaskStatusCompanion Companion = new TaskStatusCompanion();
}
