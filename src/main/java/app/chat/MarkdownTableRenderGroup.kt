/*
 * Bundles a markdown table group with optional column widths, scroll state and a header flag.
 */
package app.chat

import androidx.compose.foundation.ScrollState

internal data class MarkdownTableRenderGroup(
    val group: MarkdownTableGroup,
    val columnWidths: IntArray?,
    val scrollState: ScrollState?,
    val showHeader: Boolean
)
