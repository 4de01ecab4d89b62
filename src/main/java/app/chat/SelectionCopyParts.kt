package app.chat

import app.chat.ui.SelectionActions
import app.chat.ui.SelectionHost

// The text selection's controller (SelectionCopyController, the other ComposerInputState) reads the
// item's selection callbacks under these names.

internal typealias SelectionActionState = SelectionActions

/** The shared host of the list's selections, which one controller owns at a time. */
internal val SelectionActions.host: SelectionHost get() = owner

internal fun SelectionActions.onActiveChange(active: Boolean) = activeChanged(active)

/** Copying is allowed while the item is not streaming, as a selection start is. */
internal fun SelectionActions.canCopy(): Boolean = isAllowed()

internal fun SelectionActions.copyText(text: String) = copySelection(text)

internal fun SelectionActions.copyAll() = copyMessage()

/** The selection's action popup, dismissed when the selection ends. */
internal fun interface SelectionPopup {
    fun dismiss()
}
