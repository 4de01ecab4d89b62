/*
 * Bundles a session ID with source and target model IDs as one immutable value.
 */
package app.session3

internal data class HiddenStaleGuard(
    val sessionID: String,
    val sourceModelID: String,
    val targetModelID: String,
)
