package app.chat.ui

/**
 * The actions a message selection offers to a toolbar drawn by the screen instead of the floating one
 * (SelectionActionModeCallback hands them on while its selection is active): copy, the second copy form
 * when the toolbar has one, and the assistant action.
 */
internal data class SelectionToolbarActions(
    val copyAction: (() -> Unit)?,
    val secondaryCopyAction: (() -> Unit)?,
    val assistantAction: (() -> Unit)?,
)
