/*
 * Writes diagnostic entries through a compressed file logger kept under filesDir/diagnostics/logs,
 * and gathers the written files for bundling. Nothing happens while enabled is false: log and
 * flush return early, and so does recordCrash, which is built on them. log calls initialize, which
 * builds the logger once under a lock on the mapper that holds it. buildSnapshot flushes, then
 * picks files from the two newest date groups within a byte budget. resolveLogFile turns a bundle
 * entry path back into a file only when it stays inside the log folder.
 */
package app.diagnostics

import android.content.Context
import app.common.RateLimiter
import bq.AlnevioDiagnosticLog
import bq.log
import bq.utils.param
import java.io.File
import app.chat.BoundMethodReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

internal class DiagnosticLogStore(context: Context) {
    /**
     * Root for the logger's files, for every listing, and for the containment check in
     * resolveLogFile.
     */
    internal val logDir = File(context.filesDir, "diagnostics/logs")
    private val rateLimiter = RateLimiter(3)
    /**
     * Holds the logger and its isReady flag, and is also the lock that initialize synchronizes on.
     */
    private val loggerHolder = DiagnosticCategoryMapper()
    /**
     * Off by default, so no folder, logger or entry is created until a caller sets it.
     */
    val enabled = AtomicBoolean(false)
    /**
     * UTC with a literal Z suffix. The instance is shared, so formatTimestamp locks it because
     * SimpleDateFormat keeps mutable state while formatting.
     */
    private val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun log(category: LogCategory, level: LogLevel, format: String, args: Array<out Any?>) {
        // Checked before initialize, so a disabled store never creates the folder or the logger.
        if (!enabled.get()) return
        initialize()
        // When creation failed, the entry is dropped; isReady stays false, so the next call tries
        // again.
        if (!loggerHolder.isReady) return

        // Primitive arguments are handed to the logger through its non-boxing wrappers.
        val loggedArgs = Array<Any?>(args.size) { index ->
            when (val arg = args[index]) {
                is Boolean -> param.no_boxing(arg)
                is Char -> param.no_boxing(arg)
                is Byte -> param.no_boxing(arg)
                is Short -> param.no_boxing(arg)
                is Int -> param.no_boxing(arg)
                is Long -> param.no_boxing(arg)
                is Float -> param.no_boxing(arg)
                is Double -> param.no_boxing(arg)
                else -> arg
            }
        }
        val diagnosticLog = loggerHolder.diagnosticLog
        // The category object is looked up through the mapper against the current logger on every
        // call.
        when (level) {
            LogLevel.DEBUG -> diagnosticLog.debug(DiagnosticCategoryMapper.getCategory(category, diagnosticLog), format, *loggedArgs)
            LogLevel.INFO -> diagnosticLog.info(DiagnosticCategoryMapper.getCategory(category, diagnosticLog), format, *loggedArgs)
            LogLevel.WARN -> diagnosticLog.warning(DiagnosticCategoryMapper.getCategory(category, diagnosticLog), format, *loggedArgs)
            LogLevel.ERROR -> diagnosticLog.error(DiagnosticCategoryMapper.getCategory(category, diagnosticLog), format, *loggedArgs)
        }
    }

    fun initialize() {
        if (!logDir.exists()) {
            logDir.mkdirs()
        }
        // The check is repeated under the lock, so concurrent first calls build the logger only
        // once.
        synchronized(loggerHolder) {
            if (loggerHolder.isReady) return
            logDir.mkdirs()
            // The file base name is the absolute path of logDir/alnevio_diagnostic, and the size
            // and retention values come from the companion constants (8 MiB per file, 7 days, 32
            // MiB in total). Both buffer policies are set to discard.
            loggerHolder.diagnosticLog = AlnevioDiagnosticLog.create_log(
                "alnevio_diagnostic",
                """
                appenders_config.diagnostic.type=compressed_file
                appenders_config.diagnostic.time_zone=localtime
                appenders_config.diagnostic.levels=[all]
                appenders_config.diagnostic.file_name=${File(logDir, "alnevio_diagnostic").absolutePath}
                appenders_config.diagnostic.max_file_size=$MAX_FILE_SIZE_BYTES
                appenders_config.diagnostic.expire_time_days=$RETENTION_DAYS
                appenders_config.diagnostic.capacity_limit=$RETENTION_LIMIT_BYTES
                appenders_config.diagnostic.enable_rolling_log_file=true
                appenders_config.diagnostic.always_create_new_file=false
                log.thread_mode=async
                log.buffer_size=65536
                log.recovery=true
                log.buffer_policy_when_full=discard
                log.buffer_policy=discard
                log.high_perform_mode_freq_threshold_per_second=1000
                snapshot.buffer_size=65536
                snapshot.levels=[info,warning,error,fatal]
            """.trimIndent()
            )
            // Readiness comes only from is_valid. An invalid logger leaves isReady false, so a
            // later initialize builds it again.
            loggerHolder.isReady = loggerHolder.diagnosticLog.is_valid()
        }
    }

    /**
     * Records an uncaught crash of [threadName] (the crash handler's recorder step): the error's type
     * and stack trace go to the crash category at error level, and are written out at once, since
     * the process is about to end.
     */
    fun recordCrash(threadName: String, error: Throwable) {
        // The three placeholders are filled in order: thread name, class name, full stack trace
        // text.
        log(
            LogCategory.CRASH, LogLevel.ERROR, "uncaught_exception thread={} error_type={} stack={}",
            arrayOf(threadName, error.javaClass.name, error.stackTraceToString()),
        )
        flush()
    }

    fun flush() {
        // When disabled, even force_flush_all_logs is skipped.
        if (!enabled.get()) return
        if (loggerHolder.isReady) loggerHolder.diagnosticLog.force_flush()
        // Flushes every log known to the library, not only this store's.
        log.force_flush_all_logs()
    }

    fun buildSnapshot(maxBytes: Long): DiagnosticLogSnapshot {
        val maxZipBytes = maxBytes
        // Flushing first puts buffered entries on disk before sizes and modification times are
        // read.
        flush()
        // Date groups come from file names. Files whose name does not match logFileNamePattern are
        // left out, and only the two highest groups are kept.
        val dateDirs = logCandidateFiles().mapNotNull { it.dateDirOf() }.distinct().sortedDescending().take(LOG_DATE_DIR_LIMIT)
        // Each file keeps its date group in the zip path, e.g. logs/1234-56-78/name.logcompr. The
        // list is then ordered newest modification first.
        val filtered = dateDirs.flatMap { dateDir ->
            logCandidateFiles().filter { it.dateDirOf() == dateDir }.map { file ->
                DiagnosticLogFile(
                    file = file,
                    zipPath = "logs/$dateDir/${file.name}",
                    sizeBytes = file.length(),
                    dateDir = dateDir
                )
            }
        }.sortedByDescending { it.file.lastModified() }

        val selected = mutableListOf<DiagnosticLogFile>()
        var total = 0L
        var truncated = false
        // The fill is greedy and does not stop at the first miss. With a budget of 10 and sizes 6,
        // 5, 3, it keeps 6, skips 5 (11 > 10), keeps 3 (total 9), and marks the snapshot
        // truncated.
        filtered.forEach { entry ->
            if (total + entry.sizeBytes <= maxZipBytes) {
                selected += entry
                total += entry.sizeBytes
            } else {
                truncated = true
            }
        }

        // Time bounds ignore modification times of 0 and are null when nothing was selected.
        // Truncation marks every category, not only those whose files were skipped.
        return DiagnosticLogSnapshot(
            files = selected,
            categoriesIncluded = LogCategory.entries.map { it.key },
            dateDirsIncluded = selected.mapNotNull { it.dateDir }.distinct().sortedDescending(),
            timeRangeStart = selected.map { it.file.lastModified() }.filter { it > 0L }.minOrNull()?.let(::formatTimestamp),
            timeRangeEnd = selected.map { it.file.lastModified() }.filter { it > 0L }.maxOrNull()?.let(::formatTimestamp),
            truncated = truncated,
            truncatedCategories = if (truncated) LogCategory.entries.map { it.key } else emptyList(),
            truncationReasons = if (truncated) listOf("size_limit") else emptyList()
        )
    }

    /**
     * Returns null for any path that is absolute or empty, has an empty, "." or ".." segment, or
     * lacks the .logcompr extension.
     */
    fun resolveLogFile(entryPath: String): File? {
        val relative = normalizeEntryPath(entryPath) ?: return null
        val candidate = File(logDir, relative)
        if (candidate.extension != DIAGNOSTIC_LOG_EXT) return null
        return try {
            // Canonical paths resolve symlinks, so a link pointing outside the folder is also
            // rejected.
            val root = logDir.canonicalFile.absolutePath
            val file = candidate.canonicalFile.absolutePath
            // The trailing separator stops a sibling such as logs2/x from passing as a prefix
            // match. The non-canonical candidate is what gets returned.
            file.takeIf { it.startsWith("$root${File.separator}") }?.let { candidate }
        } catch (_: Throwable) {
            null
        }
    }

    /** The log files (paths relative to the log folder) that an account deletion clears. */
    fun accountDeletionCleanupTargets(): Set<String> =
        listLogFiles().filter { it.extension == DIAGNOSTIC_LOG_EXT }.mapTo(linkedSetOf()) { it.relativeTo(logDir).invariantSeparatorsPath }

    /**
     * Deletes the diagnostic logs an account deletion clears (the bound reference, BoundMethodReference
     * mode 19): each log last written at or before [cutoffTimeMillis] and each of [logPaths];
     * the open log is flushed first. False when one of them stays.
     */
    fun clearBeforeForAccountDeletion(cutoffTimeMillis: Long, logPaths: Set<String>): Boolean =
        BoundMethodReference(19, this).invoke(cutoffTimeMillis, logPaths) as Boolean

    /**
     * Zero-length files are excluded here but still listed by listLogFiles.
     */
    fun logCandidateFiles(): List<File> {
        return listLogFiles().filter { it.extension == DIAGNOSTIC_LOG_EXT && it.length() > 0L }.toList()
    }

    internal fun listLogFiles(): List<File> {
        if (!logDir.exists()) return emptyList()
        // Walks every subfolder and returns files only; a missing folder gives an empty list.
        return logDir.walkTopDown().filter { it.isFile }.toList()
    }

    /**
     * Reformats the eight digits with dashes, e.g. x_12345678_3.logcompr becomes 1234-56-78.
     */
    private fun File.dateDirOf(): String? {
        return logFileNamePattern.find(name)?.groupValues?.get(1)?.let {
            "${it.substring(0, 4)}-${it.substring(4, 6)}-${it.substring(6, 8)}"
        }
    }

    private fun formatTimestamp(epochMillis: Long): String {
        return synchronized(timestampFormat) {
            timestampFormat.format(Date(epochMillis))
        }
    }

    fun truncate(value: String, maxBytes: Int): String {
        if (value.length <= maxBytes) return value
        val prefix = value.substring(0, maxBytes)
        return prefix + "…[truncated ${value.length - maxBytes} chars]"
    }

    private fun normalizeEntryPath(entryPath: String): String? {
        // Backslashes become slashes before checks, so \a\b.logcompr turns into /a/b.logcompr and
        // is rejected as absolute. Trailing or doubled slashes leave an empty segment and are
        // rejected too.
        val trimmed = entryPath.trim().replace('\\', '/')
        if (trimmed.isEmpty() || trimmed.startsWith("/")) return null
        val segments = trimmed.split("/")
        if (segments.any { it.isEmpty() || it == "." || it == ".." }) return null
        return trimmed
    }

    companion object {
        /**
         * Matches a whole line, case-insensitively in multiline mode, that names Authorization,
         * Cookie or Set-Cookie, optionally followed by a quote, then a colon or equals sign.
         */
        val sensitiveHeaderPattern =
            Regex("(?im)^.*\\b(?:Authorization|Cookie|Set-Cookie)[\"']?\\s*[:=].*$")
        /**
         * The name must end in _, eight digits, _, further digits, then .logcompr.
         */
        private val logFileNamePattern = Regex("_(\\d{8})_\\d+\\.logcompr$")
        private const val MAX_FILE_SIZE_BYTES = 8L * 1024L * 1024L
        private const val RETENTION_DAYS = 7
        private const val RETENTION_LIMIT_BYTES = 32L * 1024L * 1024L
        /**
         * Number of newest date groups buildSnapshot draws from.
         */
        private const val LOG_DATE_DIR_LIMIT = 2
        private const val DIAGNOSTIC_LOG_EXT = "logcompr"

        /** [store]'s flush, as Java frames (LazyInvoker) call it. */
        @JvmStatic
        fun flush(store: DiagnosticLogStore) = store.flush()
    }
}
