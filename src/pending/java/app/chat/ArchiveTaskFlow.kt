package app.chat

import app.diagnostics.AppLogger
import app.model.ConversationThread

suspend fun ChatViewModel.archiveTaskFlow(task: ConversationThread) {
    // The id stays in this set until the finally block, so the archive control can reflect the
    // request in progress.
    _archivingTaskIds.value = _archivingTaskIds.value + task.threadId
    _error.value = null
    try {
        trackEvent(
            "key_action_performed",
            task,
            mapOf(
                "action_type" to "archive_task",
            ),
        )
        // If archiving fails, the later steps are skipped and the local thread, drafts and
        // statuses stay as they were.
        val archived = threadRepository.archive(task.threadId)
        upsertThread(archived)
        setComposerDraftForTask(task.threadId)
        removeThreadWorkspaceDrafts(task.threadId)
        removeScopedWorkspaceStatusesForTask(task.threadId)
        // Computed from the task as passed in, not from the archived result.
        val taskTitle = TaskStatusPresentation.workspaceStatusText(task)
        AppLogger.info("Alnevio.State", "archive_succeeded id=${task.threadId}")
        trackEvent(
            "task_archived",
            task,
            mapOf(
                "task_id" to task.threadId,
                "task_status" to taskTitle,
                "environment_name" to task.deviceName,
            ),
        )
    } catch (e: Exception) {
        _error.value = ErrorMapper.mapError(e, errorContext)
    } finally {
        // Runs on success and failure alike, so the id is always removed.
        _archivingTaskIds.value = _archivingTaskIds.value - task.threadId
    }
}
