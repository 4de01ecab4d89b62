package app.session3

/**
 * A slice of rows with the key that was found, or null, and whether loading finished.
 */
data class TargetSlice(
    val rows: List<*>,
    val found: String?,
    val complete: Boolean,
)
