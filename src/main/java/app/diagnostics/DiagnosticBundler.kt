/*
 * Packages app diagnostics into an in-memory zip for a report. bundleDiagnosticsAsync first
 * flushes the log store and takes a size-bounded log snapshot. It then picks native crash and ANR
 * files under count and byte caps, and builds the JSON manifest and the archive from those same
 * selections. Each FileSelection carries a truncated flag that feeds the manifest's truncation
 * fields. Java crash files are added straight to the archive, limited to the two newest UTC
 * modification days, and the result also carries a small JSON report payload with the user's
 * message.
 */
package app.diagnostics

import android.os.Build
import app.auth3.AuthSessionInitializer as AppEnvironment
import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DiagnosticBundler internal constructor(
    internal val diagnosticLogStore: DiagnosticLogStore,
    internal val diagnosticLogger: DiagnosticLogger,
    private val appEnvironment: AppEnvironment,
    private val javaCrashBypassWriter: JavaCrashBypassWriter,
    internal val nativeCrashStore: NativeCrashStore,
) {

    /**
     * Runs on the IO dispatcher because it flushes, reads, hashes and compresses files. It returns
     * null only when three things hold: the snapshot has no log files, no Java crash file is
     * listed, and every native path is blank. A non-blank path to a missing file still yields a
     * bundle, and that file is then dropped from the native selection.
     */
    suspend fun bundleDiagnosticsAsync(
        userMessage: String,
        sessionId: String? = null,
        nativeFiles: List<File> = emptyList(),
    ): DiagnosticBundleResult? =
        withContext(Dispatchers.IO) {
            // Flush first so that entries the store still buffers are on disk before the snapshot
            // lists files.
            diagnosticLogStore.flush()
            val snapshot = diagnosticLogStore.buildSnapshot(ZIP_TARGET_BYTES)
            val files = snapshot.files
            if (files.isEmpty() && !hasJavaCrashes() && nativeFiles.all { it.path.isNullOrBlank() }) {
                null
            } else {
                // Native files are pre-filtered by a non-blank path and an existing non-empty file
                // at that path. selectFilesWithinLimit then applies its own filter, count cap and
                // byte caps.
                val nativeSelection = selectFilesWithinLimit(
                    files = nativeFiles.mapNotNull { file ->
                        val path = file.path?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                        val candidate = File(path)
                        file.takeIf { candidate.isFile && candidate.length() > 0L }
                    },
                    pathPrefix = "native_crash",
                    fallbackName = "native_crash",
                )
                // ANR files have the same per-file and total caps as native crashes but are
                // counted separately, so each group can reach its own maximum. An empty sanitized
                // name becomes launch_abort.
                val anrSelection = selectFilesWithinLimit(
                    files = nativeCrashStore.exportAnrFiles(),
                    pathPrefix = "anr",
                    fallbackName = "launch_abort",
                )
                // The manifest records only whether a machine ID exists, never its value.
                val manifest = buildManifestJson(
                    deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                    osVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
                    machineIdPresent = appEnvironment.machineId.isNotBlank(),
                    sessionId = sessionId,
                    snapshot = snapshot,
                    nativeCrashSelection = nativeSelection,
                    anrSelection = anrSelection,
                )
                // The archive is written from the same FileSelection lists as the manifest, so the
                // native_crash and anr paths listed match the entries written.
                val zipBytes = buildZipArchive(
                    manifest = manifest.toByteArray(Charsets.UTF_8),
                    logFiles = files,
                    nativeCrashFiles = nativeSelection.files,
                    anrFiles = anrSelection.files,
                )
                // Both the file name and the payload use the logger's process session. The
                // session_id key is put only when one was given, so it is absent rather than null.
                DiagnosticBundleResult(
                    bytes = zipBytes,
                    fileName = "app-diagnostics-${diagnosticLogger.processSession}.zip",
                    manifest = manifest,
                    reportPayload = buildJsonObject {
                        put("format_version", 1)
                        put("bundle_type", "diagnostic")
                        put("user_message", userMessage)
                        put("app_session_id", diagnosticLogger.processSession)
                        sessionId?.let { put("session_id", it) }
                    },
                )
            }
        }

    // Picks the newest non-empty files; skipped or oversized files mark the selection as truncated.
    internal fun selectFilesWithinLimit(
        files: List<File>,
        pathPrefix: String,
        fallbackName: String,
        maxFiles: Int = NATIVE_CRASH_FILES_MAX,
    ): FileSelection {
        // Sorting newest first by modification time means the count cap always drops the oldest
        // files.
        val sortedFiles = files
            .filter { it.isFile && it.length() > 0L }
            .sortedWith(compareByDescending<File> { it.lastModified() })
        // Starts true when more files exist than maxFiles. It also becomes true below for any file
        // skipped for size.
        var truncated = sortedFiles.size > maxFiles
        var totalBytes = 0L
        val selected = mutableListOf<NativeCrashZipFile>()
        sortedFiles.take(maxFiles).forEach { file ->
            val fileSize = file.length()
            val nextTotalBytes = totalBytes + fileSize
            // The per-file cap and the total cap are the same value C. Example: a newest file of
            // 0.7C is taken. The next, at 0.4C, would reach 1.1C, so it is skipped and truncated
            // is set. A third file of 0.2C still fits at 0.9C, because a skip does not end the
            // loop.
            if (fileSize <= NATIVE_CRASH_FILE_MAX_BYTES && nextTotalBytes <= NATIVE_CRASH_TOTAL_MAX_BYTES) {
                // Only the last name segment is kept and sanitized, so every entry sits directly
                // under the prefix folder.
                val zipPath = "$pathPrefix/${sanitizeFileName(file.name, fallbackName)}"
                // The file is hashed and its timestamp read at selection time, so the metadata
                // describes the file as it was when picked.
                selected += NativeCrashZipFile(
                    file = file,
                    metadata = NativeCrashDiagnosticFile(
                        zipPath = zipPath,
                        fileName = file.name,
                        sizeBytes = fileSize,
                        lastModifiedEpochMs = file.lastModified(),
                        sha256 = sha256(file),
                    ),
                )
                totalBytes = nextTotalBytes
            } else {
                truncated = true
            }
        }
        return FileSelection(files = selected, truncated = truncated)
    }

    /**
     * Keeps the text after the last slash and replaces each character outside ASCII letters,
     * digits, dot, underscore and hyphen with an underscore. For example, "tomb stone#1.txt"
     * becomes "tomb_stone_1.txt". Replacement never leaves whitespace, so the fallback applies
     * only to an empty result.
     */
    private fun sanitizeFileName(name: String, fallbackName: String): String =
        name.substringAfterLast('/')
            .replace(Regex("[^A-Za-z0-9._-]"), "_")
            .ifBlank { fallbackName }

    /**
     * Streams the file in DEFAULT_BUFFER_SIZE chunks rather than loading it whole. It returns 64
     * lowercase hex characters, two per digest byte.
     */
    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                // read returns -1 at end of stream, which ends the loop.
                if (read <= 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString(separator = "") { byte -> "%02x".format(byte) }
    }

    /**
     * Any listed Java crash file counts here. The day filter is applied only later, in
     * buildZipArchive.
     */
    private fun hasJavaCrashes(): Boolean =
        javaCrashBypassWriter.listCrashFiles().any()

    /**
     * Builds a flat map of device, build, session and file-selection facts, then serializes it
     * with the shared Moshi adapter into one JSON object.
     */
    internal fun buildManifestJson(
        deviceModel: String,
        osVersion: String,
        machineIdPresent: Boolean,
        sessionId: String? = null,
        snapshot: DiagnosticLogSnapshot,
        nativeCrashSelection: FileSelection,
        anrSelection: FileSelection,
    ): String {
        // Snapshot categories come first, then native_crash and anr when those selections were
        // cut. distinct() below removes a repeat if the snapshot already named one.
        val truncatedCategories = buildList {
            addAll(snapshot.truncatedCategories)
            if (nativeCrashSelection.truncated) add("native_crash")
            if (anrSelection.truncated) add("anr")
        }
        val manifest = mutableMapOf<String, Any?>(
            "diagnostic_schema_version" to DIAGNOSTIC_SCHEMA_VERSION,
            "app_session_id" to diagnosticLogger.processSession,
            "generated_at" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                // A fresh formatter pinned to UTC, so the literal Z suffix is correct whatever the
                // device time zone.
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(Date()),
            "app_version" to "2.0.1",
            "version_code" to 76,
            "application_id" to "com.example.app",
            "build_type" to "release",
            "distribution" to "overseas",
            "git_commit" to "3e721b3fda3ca6b03361de59efead6df3c61089c",
            "ci_run_id" to "",
            "native_symbols_artifact_id" to "",
            "device_model" to deviceModel,
            "os_version" to osVersion,
            "machine_id_present" to machineIdPresent,
            "log_format" to "bqlog_compressed",
            "bqlog_version" to "2.3.0",
            "decoder_required" to true,
            "zip_max_bytes" to ZIP_MAX_BYTES,
            "zip_target_bytes" to ZIP_TARGET_BYTES,
            "truncated" to (snapshot.truncated || nativeCrashSelection.truncated || anrSelection.truncated),
            "truncated_categories" to truncatedCategories.distinct(),
            "categories_included" to snapshot.categoriesIncluded,
            "date_dirs_included" to snapshot.dateDirsIncluded,
            "log_time_range_start" to snapshot.timeRangeStart,
            "log_time_range_end" to snapshot.timeRangeEnd,
            "log_files_included" to snapshot.files.map { it.zipPath },
            "native_crash_included" to nativeCrashSelection.files.isNotEmpty(),
            "native_crash_files_included" to nativeCrashSelection.files.map { it.metadata.zipPath },
            "native_crash_file_details" to nativeCrashSelection.files.map { it.metadata.toManifestMap() },
            "native_crash_truncated" to nativeCrashSelection.truncated,
            "anr_included" to anrSelection.files.isNotEmpty(),
            "anr_files_included" to anrSelection.files.map { it.metadata.zipPath },
            "anr_file_details" to anrSelection.files.map { it.metadata.toManifestMap() },
            "anr_truncated" to anrSelection.truncated,
        )
        sessionId?.let { manifest["session_id"] = it }
        return jsonMapAdapter.toJson(manifest)
    }

    /**
     * Writes entries in a fixed order: manifest.json, then logs, native crashes, ANRs and Java
     * crash files. The whole archive is built in memory.
     */
    internal fun buildZipArchive(
        manifest: ByteArray,
        logFiles: List<DiagnosticLogFile>,
        nativeCrashFiles: List<NativeCrashZipFile>,
        anrFiles: List<NativeCrashZipFile>,
    ): ByteArray {
        val output = ByteArrayOutputStream()
        ZipOutputStream(output).use { zipOutputStream ->
            zipOutputStream.putNextEntry(ZipEntry("manifest.json"))
            zipOutputStream.write(manifest)
            zipOutputStream.closeEntry()

            logFiles.forEach { logFile ->
                zipOutputStream.putNextEntry(ZipEntry(logFile.zipPath))
                // Each source stream is closed after copying, while the zip stream stays open for
                // the next entry.
                logFile.file.inputStream().use { inputStream ->
                    inputStream.copyTo(zipOutputStream)
                }
                zipOutputStream.closeEntry()
            }

            nativeCrashFiles.forEach { nativeFile ->
                zipOutputStream.putNextEntry(ZipEntry(nativeFile.metadata.zipPath))
                nativeFile.file.inputStream().use { inputStream ->
                    inputStream.copyTo(zipOutputStream)
                }
                zipOutputStream.closeEntry()
            }

            anrFiles.forEach { anrFile ->
                zipOutputStream.putNextEntry(ZipEntry(anrFile.metadata.zipPath))
                anrFile.file.inputStream().use { inputStream ->
                    inputStream.copyTo(zipOutputStream)
                }
                zipOutputStream.closeEntry()
            }

            // Java crash files are listed again at write time and kept only from the two newest
            // UTC days. Each goes under java_crash/ with its own fallback name.
            javaCrashBypassWriter.listCrashFiles()
                .filterByRecentDate()
                .forEach { crashFile ->
                    val entryName = "java_crash/${sanitizeFileName(crashFile.name, JAVA_CRASH_FALLBACK_NAME)}"
                    zipOutputStream.putNextEntry(ZipEntry(entryName))
                    crashFile.inputStream().use { input -> input.copyTo(zipOutputStream) }
                    zipOutputStream.closeEntry()
                }
        }
        // toByteArray runs only after use has closed the ZipOutputStream, which finishes the
        // archive by writing its central directory. Reading the bytes earlier would give an
        // incomplete zip.
        return output.toByteArray()
    }

    /**
     * Exposes the private extension below to other code in the module.
     */
    internal fun filterByRecentDate(files: List<File>): List<File> = files.filterByRecentDate()

    // Keeps only files whose UTC modification day is one of the two most recent days present.
    private fun List<File>.filterByRecentDate(): List<File> {
        if (isEmpty()) return this
        val fmt = dayFormat
        // The yyyy-MM-dd strings sort lexically in date order, so the two largest distinct strings
        // are the two latest days. Example: with files on days A<B<C (two of them on C), the C and
        // B files are kept and the A file is dropped. The days need not be consecutive.
        val recentDates = mapTo(mutableListOf()) { fmt.format(Date(it.lastModified())) }
            .distinct()
            .sortedDescending()
            .take(2)
            .toSet()
        return filter { fmt.format(Date(it.lastModified())) in recentDates }
    }

    /**
     * Pairs the source file copied into the zip with the metadata written to the manifest.
     */
    internal data class NativeCrashZipFile(
        val file: File,
        val metadata: NativeCrashDiagnosticFile,
    )

    /**
     * truncated can be true even when files is non-empty, since any dropped candidate sets it.
     */
    internal data class FileSelection(
        val files: List<NativeCrashZipFile>,
        val truncated: Boolean,
    )

    /**
     * One shared UTC day formatter, used only by the recent-date filter.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private companion object {
        const val DIAGNOSTIC_SCHEMA_VERSION = 3
        /**
         * ZIP_MAX_BYTES is only reported in the manifest here. ZIP_TARGET_BYTES is also passed to
         * the log snapshot.
         */
        const val ZIP_MAX_BYTES = 41943040L
        const val ZIP_TARGET_BYTES = 33554432L
        const val NATIVE_CRASH_FILES_MAX = 3
        /**
         * The per-file and total caps are equal, so one file at the limit fills a group's whole
         * budget.
         */
        const val NATIVE_CRASH_FILE_MAX_BYTES = 8388608L
        const val NATIVE_CRASH_TOTAL_MAX_BYTES = 8388608L
        const val JAVA_CRASH_FALLBACK_NAME = "java_crash.log"

        /**
         * newParameterizedType builds the Map<String, Any> type, so Moshi serializes the manifest
         * map with its nested lists and maps.
         */
        val jsonMapAdapter = Moshi.Builder().build().adapter<Map<String, Any?>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java,
            ),
        )
        val anyValueAdapter: JsonAdapter<Any> =
            Moshi.Builder().build().adapter(Any::class.java)
    }
}
