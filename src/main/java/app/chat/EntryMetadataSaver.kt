/*
 * Waits for the conversation thread and a second deferred. It then composes metadata from the
 * store composer's base, merged with the session's composer metadata and scoped to that thread,
 * and applies it through the store under the tag "entry_metadata". Cancellation propagates. Any
 * other exception is reported to the store with maxAge and logged, unless the coroutine was
 * cancelled first.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.session3.ConversationDetailEntryLoad
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

class EntryMetadataSaver(val primary: Deferred<ConversationThread>, val fallback: Deferred<*>,
                         val store: SessionController,
                         val session: ConversationDetailEntryLoad,
                         val minAge: Long, val maxAge: Long,
                         val retryDelay: Long, val sizeLimit: Long,
                         val windowMs: Long) {

    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val thread = primary.await()
            // Its result is not used, but applying waits for it, and its failure takes the failure
            // path.
            fallback.await()
            currentCoroutineContext().ensureActive()
            val composer = store.metadataComposer
            store.applyComposerMetadata(composer.compose(composer.base.mergedWith(session.composerMetadata).forThread(thread), minAge),
                    maxAge, retryDelay, sizeLimit, windowMs, "entry_metadata")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If the coroutine was cancelled meanwhile, this throws, so the failure is neither
            // recorded nor logged.
            currentCoroutineContext().ensureActive()
            store.onComposerMetadataFailed(e, maxAge)
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "detail_composer_metadata_failed sid=${session.sessionID} source=entry error_type=${e::class.java.simpleName}", null)
        }
    }
}
