/*
 * Four-state enum whose Companion refers to the shared TaskStatusParser.INSTANCE.
 */
package app.model;

public enum ExecutionStatus {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
    ;

    public static final TaskStatusParser Companion = TaskStatusParser.INSTANCE;
}
