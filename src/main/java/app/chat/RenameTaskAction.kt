/*
 * Renames a task optimistically. A copy with the new title first goes through the four update
 * calls. After the server call, a copy with the title the server returns goes through them again.
 * On any exception, including a telemetry failure, the original task goes through them instead.
 */
package app.chat

import app.model.ConversationThread

@Suppress("all")
suspend fun ChatViewModel.updateTaskTitle(task: ConversationThread, newTitle: String) {
    val pid = task.threadId
    val errorState = errorMessageFlow
    val loadingSet = loadingTaskIdsFlow
    // The id stays in the loading set until the finally block removes it, whether the rename
    // succeeds or fails.
    loadingSet.value = loadingSet.value + pid
    errorState.value = null
    val updated = task.copy(title = newTitle)
    persistAndRefresh(updated)
    refreshTaskInList(updated)
    refreshTaskInGroups(updated)
    refreshSelectedTask(updated)
    try {
        recordActionTelemetry("key_action_performed", task, mapOf("action_type" to "rename_task"))
        val serverTask = repository.submitRename(task, newTitle)
        val synced = updated.copy(title = serverTask.title)
        persistAndRefresh(synced)
        refreshTaskInList(synced)
        refreshTaskInGroups(synced)
        refreshSelectedTask(synced)
    } catch (e: Exception) {
        // Roll back to the original task when the rename fails.
        persistAndRefresh(task)
        refreshTaskInList(task)
        refreshTaskInGroups(task)
        refreshSelectedTask(task)
        errorState.value = mapError(e, errorHandler)
    } finally {
        loadingSet.value = loadingSet.value - pid
    }
}
