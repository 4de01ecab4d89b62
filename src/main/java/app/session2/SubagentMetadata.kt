/*
 * Holds a subagent's type plus an optional role and name.
 */
package app.session2

data class SubagentMetadata(
    val type: String,
    val role: String?,
    val name: String?,
)
