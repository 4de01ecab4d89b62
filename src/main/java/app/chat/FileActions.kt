package app.chat

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.diagnostics.AppLogger
import network.protocol.Preconditions
import java.io.File

object FileActions {

    /**
     * Checked before MimeTypeMap, so these office and text types stay fixed even where the
     * platform table lacks or differs on them. Keys must be lower case, since lookups use the
     * lower-cased extension.
     */
    val mimeTypes = mapOf(
        "pdf" to "application/pdf",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "odt" to "application/vnd.oasis.opendocument.text",
        "ods" to "application/vnd.oasis.opendocument.spreadsheet",
        "odp" to "application/vnd.oasis.opendocument.presentation",
        "csv" to "text/csv",
        "rtf" to "application/rtf",
    )

    /**
     * Opens a local file in an external application via [Intent.ACTION_VIEW].
     * Uses [FileProvider] to produce a content URI.
     * Returns `true` if successful, `false` on error.
     */
    fun openFile(context: Context, file: File, mimeType: String?): Boolean {
        return try {
            // Resolved before the URI is built, so the type never depends on the provider.
            val resolvedMime = resolveMimeType(file.name, mimeType)
            // The authority must match the provider declared for this package; a file outside its
            // configured paths makes this throw, and that is reported as false.
            val fileUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".conversation.fileprovider",
                file,
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, resolvedMime)
                // Without this grant the receiving app cannot read the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Throws when no activity handles the type; the catch turns that into false.
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // Only the exception class is logged, never the file name or path.
            AppLogger.warnCache(null, "local-file event=open_failed ok=false error_type=${e.javaClass.simpleName}")
            false
        }
    }

    /**
     * Shares a local file via [Intent.ACTION_SEND].
     * Returns `true` if successful, `false` on error.
     */
    fun shareFile(context: Context, file: File, mimeType: String?): Boolean {
        return try {
            val resolvedMime = resolveMimeType(file.name, mimeType)
            val fileUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".conversation.fileprovider",
                file,
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                // For ACTION_SEND the type is set alone, because the file travels in EXTRA_STREAM
                // rather than as intent data.
                type = resolvedMime
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The result of this call is returned as is, so a failed start gives false without
            // reaching the catch.
            Preconditions.startSystemShare(context, intent, null)
        } catch (e: Exception) {
            AppLogger.warnCache(null, "local-file event=share_failed ok=false error_type=${e.javaClass.simpleName}")
            false
        }
    }

    /**
     * Resolves the MIME type: prefer [explicitMime] if it is not blank,
     * otherwise look up the lower-cased file extension in [mimeTypes] and then in [MimeTypeMap].
     * Falls back to `application/octet-stream` if detection fails.
     */
    fun resolveMimeType(filename: String, explicitMime: String?): String {
        // A non-blank explicit type wins even if it disagrees with the extension; it is trimmed,
        // so " text/csv " becomes "text/csv".
        if (!explicitMime.isNullOrBlank()) return explicitMime.trim()
        // Takes only the last dot: "report.final.PDF" gives "pdf"; a name with no dot gives an
        // empty string and falls through to octet-stream.
        val extension = filename.substringAfterLast('.', "").lowercase()
        if (extension.isNotEmpty()) {
            mimeTypes[extension]?.let { return it }
            val fromMap = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (fromMap != null) return fromMap
        }
        return "application/octet-stream"
    }
}
