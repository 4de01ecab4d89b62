/*
 * Turns each DownloadResult of one download into update state and telemetry. Progress becomes
 * DownloadingStatus, and a failure returns to ReadyStatus with its reason. Completion optionally
 * checks the file's MD5, then starts the installer and reports the result through
 * SelfAppUpdateLauncher. On every terminal result the span in callback is ended with either fail
 * or succeed.
 */
package app.download

import android.app.DownloadManager
import android.net.Uri
import app.diagnostics.AppLogger
import app.model.AppUpdateInfo
import app.update.CallbackSinkAdapter
import app.telemetry.SpanTracker
import app.update.DownloadingStatus
import app.update.ReadyStatus
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

private const val TAG = "Alnevio.Update"

class DownloadProgressCollector(
    private val state: CallbackSinkAdapter,
    private val update: AppUpdateInfo,
    private val launcher: SelfAppUpdateLauncher,
    private val downloadId: Long,
    private val callback: SpanTracker?,
) : FlowCollector<DownloadResult> {
    override suspend fun emit(value: DownloadResult) {
        when (value) {
            is DownloadProgress -> state.onStateChanged(
                DownloadingStatus(update, value.progress),
            )
            is DownloadCompleted -> {
                val expectedMd5 = update.md5
                // An empty expected MD5 skips verification and goes straight to the installer.
                if (expectedMd5.isNotEmpty()) {
                    val manager = launcher.apkDownloadManager
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val cur = manager.getDownloadManager().query(query)
                    // A null or empty cursor, or a missing file, counts as unverified, the same as
                    // a wrong hash.
                    val verified = if (cur != null && cur.moveToFirst()) {
                        val uriStr = cur.getString(
                            cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI),
                        )
                        cur.close()
                        val file = File(Uri.parse(uriStr).path!!)
                        // Compared ignoring case because computeMd5 yields lower-case hex while
                        // the expected value may be upper-case.
                        file.exists() && computeMd5(file).equals(
                            expectedMd5, ignoreCase = true,
                        )
                    } else {
                        cur?.close()
                        false
                    }
                    // On mismatch the installer is never started; the span fails with
                    // CHECKSUM_MISMATCH and state returns to ready with a retry message.
                    if (!verified) {
                        callback?.fail("CHECKSUM_MISMATCH")
                        AppLogger.e(
                            TAG,
                            "SelfAppUpdateLauncher: MD5 verification failed" +
                                " for v${update.latestVersionName}",
                        )
                        state.onStateChanged(
                            ReadyStatus(update, "文件校验失败，请重试"),
                        )
                        return
                    }
                }
                AppLogger.i(
                    TAG,
                    "SelfAppUpdateLauncher: download completed, starting installer" +
                        " downloadId=$downloadId version=${update.latestVersionName}",
                )
                val result =
                    launcher.apkDownloadManager.startInstaller(downloadId)
                // Only the three stages meaning the package file is gone fail the span as
                // PACKAGE_UNAVAILABLE; PendingInstall and every other rejection, such as
                // INSTALL_PERMISSION_DENIED, close it as succeeded.
                if (result is InstallFailure && result.stage in listOf(
                        InstallStage.DOWNLOAD_NOT_FOUND,
                        InstallStage.LOCAL_URI_MISSING,
                        InstallStage.FILE_NOT_FOUND,
                    )
                ) {
                    callback?.fail("PACKAGE_UNAVAILABLE")
                } else {
                    callback?.succeed()
                }
                // Maps the result to InstallingStatus or to a FailedStatus carrying its recovery
                // action.
                SelfAppUpdateLauncher.reportInstallResult(update, state, downloadId, result)
            }
            is DownloadFailure -> {
                callback?.fail("DOWNLOAD_FAILED")
                AppLogger.e(
                    TAG,
                    "SelfAppUpdateLauncher: download failed downloadId=$downloadId" +
                        " version=${update.latestVersionName}",
                )
                state.onStateChanged(ReadyStatus(update, value.reason))
            }
        }
    }

    // Lower-case hex MD5 of the file contents.
    private fun computeMd5(file: File): String {
        // Reads in 8 KB blocks so a large APK is not held in memory whole; the 16-byte digest
        // gives 32 hex characters, e.g. byte 0x0A as 0a and byte -1 as ff.
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { stream ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
