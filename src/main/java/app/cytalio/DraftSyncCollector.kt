/*
 * Turns each incoming SseNotice into an ActionCoroutine bound to the conversation view model, item
 * cap and schedule repository, then hands it to QbotSupport.execute; emit simply delegates to
 * emitUpdate.
 */
package app.cytalio

import app.camera.tasks.QbotSupport
import app.feedback.BackoffTimer
import kotlinx.coroutines.flow.FlowCollector

internal class DraftSyncCollector(
    private val source: QbotConversationViewModel,
    private val maxItems: Int,
    private val repo: QbotScheduleRepository,
    private val filter: BackoffTimer
) : FlowCollector<SseNotice> {
    override suspend fun emit(value: SseNotice) {
        emitUpdate(value)
    }

    suspend fun emitUpdate(event: SseNotice) {
        QbotSupport.execute(
            ActionCoroutine(
                source,
                maxItems,
                repo,
                event
            )
        )
        // Runs only after execute returns; if execute throws, this step is skipped.
        filter.resetIfStale()
    }
}
