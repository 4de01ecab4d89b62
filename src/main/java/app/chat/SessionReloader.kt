/*
 * Reloads a thread by loading its metadata and turn snapshot concurrently inside coroutineScope.
 * It logs counts from the metadata, merges the overrides and loads the combined snapshot. It then
 * returns the metadata paired with the turn snapshot. If either child fails, the whole scope
 * fails.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun reloadSession(
    thread: ConversationThread,
    repository: SessionController,
    overrides: MetadataOverrides,
    timeoutMs: Long,
    delayMs: Long,
    maxWaitMs: Long,
    totalBudgetMs: Long,
): Pair<ConversationThread, Any?> = coroutineScope {
    val baseMetadata = async {
        repository.loadThreadMetadata(thread)
    }
    val turnSnapshot = async {
        repository.loadTurnSnapshot(thread, timeoutMs)
    }
    val sessionBase = baseMetadata.await()
    // A null list is logged as -1 so it stays distinct from an empty list, which logs 0.
    val modelCount = sessionBase.models?.size ?: -1
    val permissionModeCount = sessionBase.permissionModes?.size ?: -1
    AppLogger.log(
        LogLevel.INFO,
        LogTags.STATE,
        "detail_composer_metadata_ready sid=${thread.sessionId} source=reload model_count=$modelCount " +
            "permission_mode_count=$permissionModeCount",
    )
    // This stops a cancelled reload after the metadata wait and before overrides are applied.
    currentCoroutineContext().ensureActive()
    val combined = repository.applyBaseMetadata(sessionBase, overrides)
    repository.loadSnapshot(combined, timeoutMs, delayMs, maxWaitMs, totalBudgetMs, "reload_metadata")
    // The turn snapshot may have finished long before, and awaiting it here just joins it.
    sessionBase to turnSnapshot.await()
}
