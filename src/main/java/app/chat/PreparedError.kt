/*
 * Bundles the optional parts of a prepared error, each of which may be null.
 */
package app.chat

import app.model.NotificationRenderer

internal data class VmPreparedError(
    val info: VmItemPresentation?,
    val editorError: EditorVmErrorText?,
    val errorPresentation: NotificationRenderer?,
    val errorActionTurnID: String?,
)
