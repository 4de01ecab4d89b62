package app.cytalio

import app.diagnostics.AppLogger
import kotlin.coroutines.cancellation.CancellationException

private suspend fun DeferredReleaseJob(
    listener: DraftSaver?,
    holder: ComposerHolder,
    appContext: AppContext
) {
    try {
        // The cached file is released only after the listener's release finishes; any exception is
        // logged by type only and is not rethrown, except cancellation, which is rethrown.
        listener?.awaitRelease()
        holder.attachmentProcessor.releaseCachedFile(appContext.client, appContext.pendingRequest)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        AppLogger.debugCache("qbot_draft event=release_deferred category=${error.javaClass.simpleName}")
    }
}
