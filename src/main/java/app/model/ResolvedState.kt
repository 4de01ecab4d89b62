/*
 * Holds a permission mode and a plan-mode flag, each nullable.
 */
package app.model

internal data class ResolvedState(
    val permissionMode: String?,
    val planMode: Boolean?,
)
