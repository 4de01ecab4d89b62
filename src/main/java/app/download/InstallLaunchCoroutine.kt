/*
 * Runs one download's progress stream through a DownloadProgressCollector until the stream ends,
 * so every status update and the installer start happen inside the caller's coroutine.
 */
package app.download

import app.model.AppUpdateInfo
import app.update.CallbackSinkAdapter
import app.telemetry.SpanTracker

// Collects download progress; any failure is reported to the span and rethrown.
suspend fun installLaunchCoroutine(
    launcher: SelfAppUpdateLauncher,
    downloadId: Long,
    callback: SpanTracker?,
    state: CallbackSinkAdapter,
    update: AppUpdateInfo,
) {
    try {
        launcher.apkDownloadManager.downloadProgress(downloadId)
            .collect(
                DownloadProgressCollector(
                    state,
                    update,
                    launcher,
                    downloadId,
                    callback,
                ),
            )
    } catch (e: Throwable) {
        // Throwable includes cancellation; rethrowing lets it keep propagating to the launching
        // scope.
        callback?.failWithError(e)
        throw e
    }
}
