package app.cytalio

import app.diagnostics.AppLogger

private suspend fun DeferredReleaseJob(
    listener: DraftSaver?,
    holder: ComposerHolder,
    appContext: AppContext
) {
    try {
        // The cached file is released only after the listener's release finishes; any exception is
        // logged by type only and is not rethrown.
        listener?.awaitRelease()
        holder.attachmentProcessor.releaseCachedFile(appContext.client, appContext.pendingRequest)
    } catch (error: Exception) {
        AppLogger.debugCache("qbot_draft event=release_deferred category=${error.javaClass.simpleName}")
    }
}
