/*
 * Waits for the draft saver to go idle, then cancels and joins each upload session's job before
 * releasing its cached file; a non-cancellation failure is logged as a deferred release instead of
 * thrown.
 */
package app.cytalio

import app.diagnostics.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelAndJoin

private suspend fun QbotConversationStore.DraftReleaseCoroutine(
    saver: app.cytalio.DraftSaver?,
    currentJobs: List<UploadSession>,
    budget: ComposerDraftController,
) = try {
    saver?.joinUntilIdle()
    currentJobs.forEach { session ->
        session.job?.cancelAndJoin()
        budget.attachmentProcessor.releaseCachedFile(session.client, session.pendingRequest)
    }
} catch (cur2: CancellationException) {
    throw cur2
} catch (cur2: Exception) {
    AppLogger.debugCache(
        "qbot_draft event=release_deferred category=${cur2.javaClass.simpleName}",
    )
}
