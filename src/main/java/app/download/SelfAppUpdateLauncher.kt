/*
 * Drives one app update from enqueue to installer launch. startDownloadAndInstall queues the APK,
 * records its id and launches installLaunchCoroutine on scope, which feeds status changes into the
 * given CallbackSinkAdapter. cancel stops that job before cleanup fails the span and removes the
 * download. reportInstallResult turns the installer outcome into InstallingStatus or into a
 * FailedStatus with its recovery action.
 */
package app.download

import app.diagnostics.AppLogger
import app.model.AppUpdateInfo
import app.update.CallbackSinkAdapter
import app.telemetry.SpanTracker
import app.telemetry.TelemetryPipeline
import app.update.FailedStatus
import app.update.InstallingStatus
import app.update.ReadyStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

private const val TAG = "Alnevio.Update"

class SelfAppUpdateLauncher(
    val apkDownloadManager: ApkDownloadManager,
    val strings: LanguageHolder,
    val telemetry: TelemetryPipeline,
) {
    /**
     * SupervisorJob keeps one failed download job from cancelling the scope for later ones; Main
     * dispatch puts every state change on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * -1 means no download is tracked; cleanup removes only a real id.
     */
    var downloadId: Long = -1
    var pendingJob: Job? = null
    var callback: SpanTracker? = null

    fun cleanup() {
        callback?.fail("CANCELLED")
        callback = null
        if (downloadId != -1L) {
            apkDownloadManager.getDownloadManager().remove(downloadId)
            downloadId = -1L
        }
    }

    /**
     * Cancels the collecting job before cleanup removes the download and fails the span with
     * CANCELLED.
     */
    fun cancel() {
        AppLogger.i(TAG, "SelfAppUpdateLauncher: cancel() called")
        pendingJob?.cancel()
        pendingJob = null
        cleanup()
    }

    /**
     * Enqueues the APK download of [update], then follows its progress on [scope]: each step goes
     * to [state], and a completed download starts the installer.
     */
    fun startDownloadAndInstall(update: AppUpdateInfo, state: CallbackSinkAdapter) {
        // A RuntimeException from enqueue, such as the IllegalArgumentException
        // DownloadManager.Request throws for a non-HTTP(S) URL, goes to onEnqueueFailed and no job
        // is launched; the title for version 2.4.0 is v2.4.0.
        val id = try {
            apkDownloadManager.enqueueDownload(update.downloadUrl, "v${update.latestVersionName}")
        } catch (e: RuntimeException) {
            onEnqueueFailed(update, state, e)
            return
        }
        // Stored before launching so cancel can remove the download even while the job is
        // starting.
        downloadId = id
        pendingJob = scope.launch {
            // callback is read at launch, so a span set later does not reach this job.
            installLaunchCoroutine(this@SelfAppUpdateLauncher, id, callback, state, update)
        }
    }

    fun onEnqueueFailed(
        update: AppUpdateInfo,
        state: CallbackSinkAdapter,
        exception: RuntimeException,
    ) {
        // Reset so cleanup has no id to remove after a failed enqueue.
        downloadId = -1
        AppLogger.e(
            TAG,
            "SelfAppUpdateLauncher: download start failed stage=enqueue " +
                "exception=${exception.javaClass.simpleName} " +
                "version=${update.latestVersionName}",
        )
        state.onStateChanged(
            ReadyStatus(update, strings.languageManager.getString(R.string.app_update_download_start_failed)),
        )
    }

    companion object {
        @JvmStatic
        fun reportInstallResult(
            update: AppUpdateInfo,
            state: CallbackSinkAdapter,
            downloadId: Long,
            result: InstallResult,
        ) {
            when (result) {
                PendingInstall -> {
                    AppLogger.i(
                        TAG,
                        "SelfAppUpdateLauncher: installer started" +
                            " pending=true downloadId=$downloadId" +
                            " version=${update.latestVersionName}",
                    )
                    state.onStateChanged(InstallingStatus(update))
                }

                is InstallFailure -> {
                    AppLogger.w(
                        TAG,
                        "SelfAppUpdateLauncher: installer start rejected" +
                            " stage=${result.stage}" +
                            " recoveryAction=${result.stage.installBlockResolution().recoveryAction}" +
                            " pending=true downloadId=$downloadId" +
                            " version=${update.latestVersionName}",
                    )
                    // For example, INSTALL_PERMISSION_DENIED gives PERMISSION_REQUIRED with
                    // OPEN_PERMISSION_SETTINGS, and FILE_NOT_FOUND gives PACKAGE_UNAVAILABLE with
                    // REDOWNLOAD.
                    state.onStateChanged(
                        FailedStatus(
                            update,
                            result.stage.installBlockResolution().reason,
                            result.stage.installBlockResolution().recoveryAction,
                        ),
                    )
                }
            }
        }
    }
}
