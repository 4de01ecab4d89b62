/*
 * Holds a login handoff's source, entry type and optional surface, all plain strings.
 */
package app.auth3

data class LoginHandoffContext(
    val source: String,
    val surface: String?,
    val entryType: String
)
