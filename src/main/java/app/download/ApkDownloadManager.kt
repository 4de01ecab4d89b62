/*
 * Wraps the system DownloadManager for a single fixed-name APK: enqueueDownload queues update.apk,
 * downloadProgress streams its state, and startInstaller hands the finished file to the package
 * installer. launchInstaller checks the download row, the local file and the install permission in
 * turn, and the first missing piece becomes an InstallFailure via installerRejected.
 * startInstaller turns thrown exceptions into failures of their own stage.
 */
package app.download

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.AndroidRuntimeException
import androidx.core.content.FileProvider
import app.diagnostics.AppLogger
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class ApkDownloadManager(val context: Context) {

    fun getDownloadManager() = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Each of the four caught exception kinds maps to one InstallStage; any other exception
     * reaches the caller.
     */
    fun startInstaller(downloadId: Long): InstallResult {
        AppLogger.i("Alnevio.Update", "ApkDownloadManager: installer start requested downloadId=$downloadId")
        return try {
            launchInstaller(downloadId)
        } catch (e: IllegalArgumentException) {
            installerRejected(downloadId, InstallStage.FILE_PROVIDER, e)
        } catch (e: ActivityNotFoundException) {
            installerRejected(downloadId, InstallStage.INSTALLER_NOT_FOUND, e)
        } catch (e: SecurityException) {
            installerRejected(downloadId, InstallStage.START_ACTIVITY, e)
        } catch (e: AndroidRuntimeException) {
            installerRejected(downloadId, InstallStage.START_ACTIVITY, e)
        }
    }

    /**
     * The first failed check decides the stage: a null or empty cursor gives DOWNLOAD_NOT_FOUND, a
     * blank or pathless URI gives LOCAL_URI_MISSING, and a path with no regular file gives
     * FILE_NOT_FOUND.
     */
    fun launchInstaller(downloadId: Long): InstallResult {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = getDownloadManager().query(query)
        val localUri = cursor?.use {
            if (!it.moveToFirst()) return installerRejected(downloadId, InstallStage.DOWNLOAD_NOT_FOUND)
            it.getString(it.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
        } ?: return installerRejected(downloadId, InstallStage.DOWNLOAD_NOT_FOUND)
        if (localUri.isNullOrBlank()) return installerRejected(downloadId, InstallStage.LOCAL_URI_MISSING)

        val apkFile = File(Uri.parse(localUri).path ?: return installerRejected(downloadId, InstallStage.LOCAL_URI_MISSING))
        if (!apkFile.isFile) return installerRejected(downloadId, InstallStage.FILE_NOT_FOUND)
        // Checked before the intent is built, so a missing install-unknown-apps grant becomes
        // INSTALL_PERMISSION_DENIED, which leads to the permission settings.
        if (!context.packageManager.canRequestPackageInstalls()) {
            return installerRejected(downloadId, InstallStage.INSTALL_PERMISSION_DENIED)
        }

        // The authority must match the app's declared FileProvider, which must also cover this
        // file; otherwise getUriForFile throws IllegalArgumentException, which is reported as
        // FILE_PROVIDER.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile)
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // NEW_TASK is needed because context need not be an Activity; the read grant lets the
            // installer open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let(context::startActivity)
        AppLogger.i("Alnevio.Update", "ApkDownloadManager: installer started downloadId=$downloadId")
        return PendingInstall
    }

    fun enqueueDownload(url: String, title: String): Long {
        val externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val existing = externalDir?.let { File(it, "update.apk") }
        // A leftover update.apk is deleted so the new download targets a free fixed name; if the
        // external directory is unavailable, nothing is deleted.
        if (existing != null && existing.exists()) existing.delete()

        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle(title)
            setDescription("正在下载更新…")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk")
            setMimeType("application/vnd.android.package-archive")
        }
        return getDownloadManager().enqueue(request)
    }

    /** Polls the download every 500 ms and emits its progress until it completes, fails or is missing (DownloadProgressFlow). */
    @Suppress("UNCHECKED_CAST")
    fun downloadProgress(downloadId: Long): Flow<DownloadResult> =
        flow(DownloadProgressFlow(downloadId, this, null) as suspend FlowCollector<DownloadResult>.() -> Unit)

    companion object {
        @JvmStatic
        fun installerRejected(
            downloadId: Long,
            stage: InstallStage,
            exception: RuntimeException? = null,
        ): InstallFailure {
            // A check failure with no exception logs a warning with exception=none; an exception
            // logs an error with its simple class name, e.g. stage=START_ACTIVITY
            // exception=SecurityException.
            val message = "ApkDownloadManager: installer start rejected " +
                "downloadId=$downloadId stage=$stage " +
                "exception=${exception?.javaClass?.simpleName ?: "none"}"
            if (exception == null) AppLogger.w("Alnevio.Update", message) else AppLogger.e("Alnevio.Update", message)
            return InstallFailure(stage)
        }
    }
}
