/*
 * Releases a cached attachment file after the optional submit listener finishes awaiting its
 * submit, or at once when there is no listener. An exception from either step is caught and only
 * its class name is logged, so the release is skipped instead of propagating.
 */
package app.cytalio

import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope

class ReleaseDeferredCoroutine(
    private val stepper: SubmitListener?,
    private val session: ComposerDraftController,
    private val selection: AttachmentSelection,
    private val options: CachedFile
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            stepper?.awaitSubmit()
            session.attachmentProcessor.releaseCachedFile(selection, options)
        } catch (throwable: Exception) {
            AppLogger.debugCache("qbot_draft event=release_deferred category=${throwable.javaClass.simpleName}")
        }
    }
}
