/*
 * Pairs an optional transport mode string with a permission mode.
 */
package app.chat

internal data class AlnevioPermissionPresentation(
    val transportMode: String?,
    val kind: PermissionMode,
)
