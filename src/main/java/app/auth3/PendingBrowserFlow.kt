/*
 * Pairs a browser flow's provider name with a Long generation number.
 */
package app.auth3

internal data class PendingBrowserFlow(
    val generation: Long,
    val provider: String
)
