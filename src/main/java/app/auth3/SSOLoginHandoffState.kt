/*
 * Records where an SSO login handoff came from; the surface may be absent.
 */
package app.auth3

internal data class SSOLoginHandoffState(
    val source: String,
    val surface: String?,
    val entryType: String,
)
