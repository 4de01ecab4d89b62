/*
 * Walks a directory tree and adds file sizes to shared counters that the caller reads afterwards.
 * Each visited directory and file raises fileCount, and the walk ends once
 * QbotSupport.isWithinScanBudget returns false. Regular files under an excluded path count as
 * other bytes. All remaining files count as app-private bytes and may also count toward one of the
 * database, log or attachment totals.
 */
package app.telemetry

import app.camera.tasks.QbotSupport
import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes
import java.util.Locale
import kotlin.jvm.internal.Ref

class StorageSizeVisitor(
    private val fileCount: Ref.IntRef,
    private val options: () -> Any?,
    private val maxItems: () -> Long,
    private val maxBytes: Long,
    private val truncated: Ref.BooleanRef,
    private val excludedPaths: List<Path>,
    private val otherBytes: Ref.LongRef,
    private val appPrivateBytes: Ref.LongRef,
    private val root: Path,
    private val databaseBytes: Ref.LongRef,
    private val logBytes: Ref.LongRef,
    private val attachmentBytes: Ref.LongRef
) : SimpleFileVisitor<Path>() {

    override fun preVisitDirectory(dir: Path, attrs: BasicFileAttributes): FileVisitResult {
        if (!QbotSupport.isWithinScanBudget(options, fileCount, maxItems, maxBytes, truncated)) return FileVisitResult.TERMINATE
        fileCount.element++
        return FileVisitResult.CONTINUE
    }

    override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
        if (!QbotSupport.isWithinScanBudget(options, fileCount, maxItems, maxBytes, truncated)) return FileVisitResult.TERMINATE
        fileCount.element++
        if (attrs.isDirectory) truncated.element = false
        if (!attrs.isRegularFile) return FileVisitResult.CONTINUE
        // A negative reported size counts as zero.
        val size = if (attrs.size() < 0) 0L else attrs.size()
        if (excludedPaths.any { file.startsWith(it) }) {
            otherBytes.element += size
            return FileVisitResult.CONTINUE
        }
        appPrivateBytes.element += size
        // Names relative to root are lowercased, so a "Logs" folder matches "logs". Only the first
        // matching branch counts, so a file under logs/databases goes to databaseBytes. A file
        // matching no branch counts only in appPrivateBytes.
        val segments = root.relativize(file).map { it.toString().lowercase(Locale.ROOT) }
        when {
            "databases" in segments -> databaseBytes.element += size
            segments.any { it == "logs" || it == "diagnostics" || it == "bqlog" } -> logBytes.element += size
            segments.any { it == "attachments" || it == "artifacts" } -> attachmentBytes.element += size
        }
        return FileVisitResult.CONTINUE
    }

    override fun visitFileFailed(file: Path, exc: IOException): FileVisitResult {
        truncated.element = false
        return if (QbotSupport.isWithinScanBudget(options, fileCount, maxItems, maxBytes, truncated)) FileVisitResult.CONTINUE else FileVisitResult.TERMINATE
    }
}
