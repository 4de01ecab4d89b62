package app.startup

import android.content.Context
import app.feedback3.StartupCrash
import app.feedback3.StartupCrashReportUpload
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Exports the startup crash report: hands the crashed attempts to [StartupCrashReportUpload], which zips a manifest
 * with the files that [writeCrashFiles] adds and uploads it. [kind] is the exporter kind its callers build it with (2).
 */
class StartupArtifactProvider(val context: Context, val kind: Int) {

    /** Uploads [files] (the startup crashes) under [requestId]; throws when the upload fails. */
    suspend fun export(requestId: String, files: List<*>) {
        StartupCrashReportUpload(this, requestId, files.filterIsInstance<StartupCrash>()).invokeSuspend()
    }

    /** Adds each file of the crash's attempt folder (filesDir/startup_attempts/<folderName>) as "<folderName>/<name>". */
    internal fun writeCrashFiles(zip: ZipOutputStream, crash: StartupCrash) {
        val files = crash.attempt.folder.listFiles(File::isFile) ?: return
        files.sortedBy { it.name }.forEach { file ->
            zip.putNextEntry(ZipEntry("${crash.attempt.folderName}/${file.name}"))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
