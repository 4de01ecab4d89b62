package app.diagnostics

/**
 * Result of buildSnapshot; truncated is set when any file was dropped for the size cap.
 */
internal data class DiagnosticLogSnapshot(
    val files: List<DiagnosticLogFile>,
    val categoriesIncluded: List<String>,
    val dateDirsIncluded: List<String>,
    val timeRangeStart: String?,
    val timeRangeEnd: String?,
    val truncated: Boolean,
    val truncatedCategories: List<String>,
    /** Why the bundle was cut ("size_limit"), as the staged bundle records it. */
    val truncationReasons: List<String> = emptyList(),
)
