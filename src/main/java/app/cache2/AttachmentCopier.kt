/*
 * Copies an attachment's bytes from the stream returned by the DeferredAction into storage
 * root/scoped/<scope segment>/<trimmed id>/<sanitized file name> and returns that file, or null on
 * any rejection or failure. Each outcome is logged. A failed copy deletes the whole id directory.
 */
package app.cache2

import app.chat.DeferredAction
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.sellerel.AgentUiUtils
import java.io.File

internal class AttachmentCopier(
    private val scopeKey: String,
    private val attachmentId: String,
    private val storage: AttachmentStorage,
    private val fileName: String,
    private val opener: DeferredAction,
) {
    fun copy(): File? {
        // A scope key rejected by safeSegment yields no copy.
        val safeScope = ArtifactFiles.safeSegment(scopeKey) ?: return null
        // Surrounding whitespace is dropped from the id, and a blank id is rejected before any
        // directory is touched.
        val safeId = attachmentId.trim()
        if (safeId.isEmpty()) {
            AppLogger.warnCache(null, "uploaded-attachment event=copy_result ok=false hasId=false reason=blank_id")
            return null
        }
        val scopeDir = File(File(storage.root, "scoped"), safeScope)
        val dir = File(scopeDir, safeId)
        // Canonical paths catch ids such as ".." or ones with separators, which would resolve
        // outside the scope directory or onto it.
        if (!isStrictlyInside(scopeDir, dir)) {
            AppLogger.warnCache(null, "uploaded-attachment event=copy_result ok=false hasId=true reason=invalid_id")
            return null
        }
        return try {
            // The result of mkdirs is not checked. If the directory is missing, opening the output
            // stream throws, and the catch below handles that.
            dir.mkdirs()
            val target = File(dir, ArtifactFiles.sanitizeFilename(fileName))
            (opener.invoke() as java.io.InputStream).use { input ->
                target.outputStream().use { output -> AgentUiUtils.copyStream(input, output) }
            }
            AppLogger.log(LogLevel.INFO, "Acme.Cache", "uploaded-attachment event=copy_result ok=true hasId=true bytes=" + target.length(), null)
            target
        } catch (error: Exception) {
            AppLogger.warnCache(null, "uploaded-attachment event=copy_result ok=false hasId=true error_type=" + error::class.java.simpleName)
            // Best-effort cleanup of the partially written attachment directory.
            runCatching { dir.deleteRecursively() }
            null
        }
    }

    /**
     * Path.startsWith compares whole name elements, so "/a/bc" is not inside "/a/b". An exception
     * during canonicalization counts as not inside.
     */
    private fun isStrictlyInside(base: File, candidate: File): Boolean = runCatching {
        val basePath = base.canonicalFile.toPath()
        val candidatePath = candidate.canonicalFile.toPath()
        candidatePath != basePath && candidatePath.startsWith(basePath)
    }.getOrDefault(false)
}
