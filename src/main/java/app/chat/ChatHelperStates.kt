package app.chat

import app.model.Approval

/** Whether a faded element is hidden (ChatHelpers.fadeState gives it for a visible flag, inverted). */
data class FadeState(val hidden: Boolean)

/**
 * What a bottom sheet may do: be dismissed (when nothing was changed) and be closed by dragging (when nothing was
 * changed and it is not a live preview), as ChatHelpers.sheetState gives it.
 */
data class SheetState(val dismissible: Boolean, val draggable: Boolean)

/** A task's summary row: its first pending approval (null without one) and its commands. */
data class TaskSummary(val approval: Approval?, val commands: List<Any?>)
