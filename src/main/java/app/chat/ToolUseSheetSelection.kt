/*
 * Bundles a message id, a fallback ToolUseGroup and a live-unfolded-row flag.
 */
package app.chat

import app.model.ToolUseGroup

data class ToolUseSheetSelection(
    val displayMessageID: String,
    val fallbackItem: ToolUseGroup,
    val fromLiveUnfoldedRow: Boolean,
)
