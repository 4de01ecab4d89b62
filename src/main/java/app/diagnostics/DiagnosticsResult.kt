package app.diagnostics

import com.alnevio.mobile.core.support.NativeCrashDiagnosticFile

/** The staged diagnostics bundle (NativeCrashReportBuilder): the zip and what its manifest says went in. */
internal data class DiagnosticsResult(
    val zipBytes: ByteArray,
    val deviceModel: String,
    val osVersion: String,
    val appVersion: String,
    val logsTimeRangeStart: String?,
    val logsTimeRangeEnd: String?,
    val truncated: Boolean,
    val includedLogCategories: List<String>,
    val includedDateDirs: List<String>,
    val includeNativeCrashFiles: Boolean,
    val nativeCrashFileNames: List<String>,
    val nativeCrashFiles: List<NativeCrashDiagnosticFile>,
    val nativeCrashTruncated: Boolean,
    val includeAnrFiles: Boolean,
    val anrFileNames: List<String>,
    val anrFiles: List<NativeCrashDiagnosticFile>,
    val anrTruncated: Boolean,
)

/** The bundler's selection as the staged bundle calls it: [categoryLabel] is the folder, [zipSubDir] the fallback name. */
internal fun DiagnosticBundler.selectFilesWithinLimit(
    files: List<java.io.File>,
    categoryLabel: String,
    zipSubDir: String,
    maxFiles: Int,
): FileSelection = selectFilesWithinLimit(files = files, pathPrefix = categoryLabel, fallbackName = zipSubDir, maxFiles = maxFiles)

/** The bundler's file selection, as the staged bundle names it. */
internal typealias FileSelection = DiagnosticBundler.FileSelection
