/*
 * Pairs a display label with a value that may be null.
 */
package app.chat

data class ManagementOption(
    val value: String?,
    val label: String,
)
