package app.automation

/**
 * Where a task request stands: [AppliedTask] once the saved task is known, [PendingTask] while its
 * request has not completed.
 */
sealed interface TaskState
