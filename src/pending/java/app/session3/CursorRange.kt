package app.session3

/**
 * cursor defaults to null.
 */
data class Range(
    val direction: UsageManaged,
    val cursor: Int? = null,
)
