package app.model

/** State of a task or todo item. */
enum class TaskState {
    IN_PROGRESS,
    STARTED,
    RUNNING,
    WAITING_FOR_APPROVAL,
    COMPLETED,
    SUCCEEDED,
    FAILED,
}
