/*
 * Builds prepared markdown for a history item while holding the given mutex. It returns null when
 * the item has no parsed timeline entry or already has a presentation.
 */
package app.chat

import app.model.VmHistoryItem
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun resolveCoroutine(lockMutex: Mutex, request: VmHistoryItem, snapshot: VmPreparedMarkdown?): VmPreparedMarkdown? {
    return lockMutex.withLock {
        // Checked after the lock is acquired, so a caller cancelled while waiting does no further
        // work.
        coroutineContext.ensureActive()
        val entry = request.parseTimelineItem()
        if (entry != null && request.presentation == null) {
            val text = entry.text ?: ""
            val summary = request.summaryJson
            // Reuse the previous plan only when it was built from the same text.
            val plan = snapshot?.plan?.takeIf { it.sourceText == text } ?: buildPlan(text)
            VmPreparedMarkdown(
                summaryJson = summary,
                presentation = entry,
                plan = plan
            )
        } else {
            null
        }
    }
}
