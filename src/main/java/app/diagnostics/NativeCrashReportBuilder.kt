/*
 * Assembles a diagnostics zip from a log snapshot plus native-crash and ANR files, keeping it
 * under 40 MiB. invokeSuspend gathers and deduplicates candidate files, has the collector pick
 * size-limited selections, builds a JSON manifest and zips it together with the files. If the zip
 * is too large it rebuilds in stages: a smaller log cap and fewer files, then no logs, then no
 * crash files. Each stage regenerates the manifest so it matches the archive. The final selections
 * and snapshot fill the returned DiagnosticsResult.
 */
package app.diagnostics

import android.os.Build
import java.io.File

internal class NativeCrashReportBuilder(
    private val collector: DiagnosticBundler,
    private val userComment: String?,
    private val nativeFiles: List<File>,
    private val userMessage: String?,
) {
    private companion object {
        /**
         * Hard cap on the final zip size; each shrinking stage compares against it.
         */
        private const val MAX_BUNDLE_BYTES = 40 * 1024 * 1024 // 40 MiB max
        /**
         * Log cap for the first attempt; the reduced cap applies once the bundle exceeds the
         * limit.
         */
        private const val LOG_CAP_DEFAULT = 32 * 1024 * 1024 // 32 MiB
        private const val LOG_CAP_REDUCED = 20 * 1024 * 1024 // 20 MiB
        private const val MAX_NATIVE_SOURCE_FILES = 5
        private const val MAX_ANR_SOURCE_FILES = 3
    }

    fun invokeSuspend(): DiagnosticsResult {
        val logStore = collector.diagnosticLogStore
        val nativeStore = collector.nativeCrashStore
        val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        val osVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
        // A null or whitespace-only comment becomes null, so the manifest never gets an empty
        // comment.
        val comment = userComment?.trim()?.takeIf { it.isNotEmpty() }

        // 1. Build log snapshot
        var logSnapshot = logStore.buildSnapshot(maxBytes = LOG_CAP_DEFAULT.toLong())

        // 2. Collect native files (from builder param + store)
        val allNativeSources = nativeFiles + nativeStore.listNativeCrashFiles() +
                nativeStore.findFilesWithSuffix(nativeStore.nativeDir, ".native.xcrash").take(MAX_NATIVE_SOURCE_FILES)
        // Keeps the first file for each name, in the order builder files, store list, suffix
        // search; a same-named file from another directory is dropped. By operator precedence, the
        // take above limits only the suffix-search list.
        val dedupedNative = allNativeSources.fold(mutableSetOf<String>() to mutableListOf<File>()) { (seen, list), file ->
            if (seen.add(file.name)) list.add(file)
            Pair(seen, list)
        }.second
        // Date filtering runs after dedup, so a dropped duplicate is never reconsidered.
        val nativeCandidatesRaw = collector.filterByRecentDate(dedupedNative)

        // 3. Collect ANR files (from the store's ANR directory)
        val allAnrSources = nativeStore.findFilesWithSuffix(nativeStore.anrDir, ".anr.xcrash").take(MAX_ANR_SOURCE_FILES)
        // ANR files come only from the ANR directory, capped at three before dedup.
        val dedupedAnr = allAnrSources.fold(mutableSetOf<String>() to mutableListOf<File>()) { (seen, list), file ->
            if (seen.add(file.name)) list.add(file)
            Pair(seen, list)
        }.second
        val anrCandidatesRaw = collector.filterByRecentDate(dedupedAnr)

        // 4. Size-limited file selection
        var nativeSelection = collector.selectFilesWithinLimit(
            files = nativeCandidatesRaw,
            categoryLabel = "native_crash",
            zipSubDir = "native_crash.xcrash",
            maxFiles = 24,
        )

        var anrSelection = collector.selectFilesWithinLimit(
            files = anrCandidatesRaw,
            categoryLabel = "anr",
            zipSubDir = "anr.xcrash",
            maxFiles = 24,
        )

        // 5. Build manifest
        var manifestBytes = collector.buildManifestJson(
            deviceModel, osVersion, !userMessage.isNullOrBlank(), comment,
            logSnapshot, nativeSelection, anrSelection
        ).toByteArray(Charsets.UTF_8)
        // First, full-size attempt; the manifest describes exactly these selections and this
        // snapshot.
        var zipBytes = collector.buildZipArchive(manifestBytes, logSnapshot.files, nativeSelection.files, anrSelection.files)

        // 6. Size-cap with iterative stripping
        if (zipBytes.size > MAX_BUNDLE_BYTES) {
            val reducedCap = LOG_CAP_REDUCED.toLong()
            // Rebuild the log snapshot with the smaller cap and reselect at most 16 files per
            // category.
            val reducedSnapshot = logStore.buildSnapshot(maxBytes = reducedCap)
            val reducedNativeSelection = collector.selectFilesWithinLimit(
                files = nativeCandidatesRaw,
                categoryLabel = "native_crash",
                zipSubDir = "native_crash.xcrash",
                maxFiles = 16,
            )
            // Marked truncated if either selection was truncated or the reduced one holds fewer files.
            nativeSelection = FileSelection(reducedNativeSelection.files, nativeSelection.truncated || reducedNativeSelection.truncated || reducedNativeSelection.files.size < nativeSelection.files.size)
            val anrSelection2 = collector.selectFilesWithinLimit(
                files = anrCandidatesRaw,
                categoryLabel = "anr",
                zipSubDir = "anr.xcrash",
                maxFiles = 16,
            )
            // Same rule as for native files: 3 ANR files before and 3 now keep the earlier flag,
            // while 3 before and 2 now set it.
            anrSelection = FileSelection(anrSelection2.files, anrSelection.truncated || anrSelection2.truncated || anrSelection2.files.size < anrSelection.files.size)
            // The manifest marks the log snapshot as truncated with a "size_limit" reason;
            // distinct() keeps that reason from appearing twice.
            manifestBytes = collector.buildManifestJson(
                deviceModel, osVersion, !userMessage.isNullOrBlank(), comment,
                reducedSnapshot.copy(
                    truncated = true,
                    truncationReasons = (reducedSnapshot.truncationReasons + "size_limit").distinct(),
                ),
                nativeSelection, anrSelection
            ).toByteArray(Charsets.UTF_8)
            zipBytes = collector.buildZipArchive(manifestBytes, reducedSnapshot.files, reducedNativeSelection.files, anrSelection2.files)
            // Kept equal to the copy given to the manifest, so the returned result reports the
            // same truncation.
            logSnapshot = reducedSnapshot.copy(
                truncated = true,
                truncationReasons = (reducedSnapshot.truncationReasons + "size_limit").distinct(),
            )

            // Second stage: drop the logs entirely, with their date dirs and time range, while
            // keeping the reduced crash selections.
            if (zipBytes.size > MAX_BUNDLE_BYTES) {
                // Leave the log files out of the bundle.
                logSnapshot = logSnapshot.copy(
                    files = emptyList(),
                    dateDirsIncluded = emptyList(),
                    timeRangeStart = null,
                    timeRangeEnd = null,
                )
                manifestBytes = collector.buildManifestJson(
                    deviceModel, osVersion, !userMessage.isNullOrBlank(), comment,
                    logSnapshot, nativeSelection, anrSelection
                ).toByteArray(Charsets.UTF_8)
                zipBytes = collector.buildZipArchive(manifestBytes, logSnapshot.files, reducedNativeSelection.files, anrSelection2.files)
            }
        }

        // Last stage; it can only run after the no-logs stage, because every earlier path that
        // skips that stage leaves zipBytes within the cap. The isNotEmpty check skips the rebuild
        // when nothing is left to remove, so the bundle can still exceed the cap.
        if (zipBytes.size > MAX_BUNDLE_BYTES && (nativeSelection.files.isNotEmpty() || anrSelection.files.isNotEmpty())) {
            nativeSelection = FileSelection(emptyList(), true)
            anrSelection = FileSelection(emptyList(), true)
            logSnapshot = logSnapshot.copy(
                truncated = true,
                truncationReasons = (logSnapshot.truncationReasons + "size_limit").distinct(),
            )
            manifestBytes = collector.buildManifestJson(
                deviceModel, osVersion, !userMessage.isNullOrBlank(), comment,
                logSnapshot, nativeSelection, anrSelection
            ).toByteArray(Charsets.UTF_8)
            zipBytes = collector.buildZipArchive(manifestBytes, logSnapshot.files, nativeSelection.files, nativeSelection.files)
        }

        // The overall truncated flag is set if any of the three parts was cut.
        return DiagnosticsResult(
            zipBytes = zipBytes,
            deviceModel = deviceModel,
            osVersion = osVersion,
            appVersion = collector.diagnosticLogger.appVersion,
            logsTimeRangeStart = logSnapshot.timeRangeStart,
            logsTimeRangeEnd = logSnapshot.timeRangeEnd,
            truncated = logSnapshot.truncated || nativeSelection.truncated || anrSelection.truncated,
            includedLogCategories = logSnapshot.categoriesIncluded,
            includedDateDirs = logSnapshot.dateDirsIncluded,
            includeNativeCrashFiles = nativeSelection.files.isNotEmpty(),
            nativeCrashFileNames = nativeSelection.files.map { it.metadata.zipPath },
            nativeCrashFiles = nativeSelection.files.map { it.metadata },
            nativeCrashTruncated = nativeSelection.truncated,
            includeAnrFiles = anrSelection.files.isNotEmpty(),
            anrFileNames = anrSelection.files.map { it.metadata.zipPath },
            anrFiles = anrSelection.files.map { it.metadata },
            anrTruncated = anrSelection.truncated,
        )
    }
}
