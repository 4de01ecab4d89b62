/*
 * Describes one inline footnote marker: its element position, ids, label and width.
 */
package app.chat

import androidx.compose.ui.unit.TextUnit

internal data class FootnoteInlineSlot(
    val elementIndex: Int,
    val id: String,
    val footnoteId: String,
    val label: String,
    val width: TextUnit,
)
