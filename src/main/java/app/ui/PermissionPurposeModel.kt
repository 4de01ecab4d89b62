/*
 * Holds a permission dialog's texts plus its deny and allow callbacks.
 */
package app.ui

data class PermissionPurposeModel(
    val title: String,
    val message: String,
    val denyText: String,
    val allowText: String,
    val onDeny: () -> Unit,
    val onAllow: () -> Unit,
)
