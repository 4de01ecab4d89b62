/*
 * Groups what one inline citation slot needs: index, id, link, title and width.
 */
package app.chat

import androidx.compose.ui.unit.TextUnit

data class CitationInlineSlot(
    val elementIndex: Int,
    val id: String,
    val link: LinkRun,
    val title: String,
    val width: TextUnit
)
