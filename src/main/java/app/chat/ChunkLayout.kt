/*
 * Renders a markdown artifact plan as a lazy column with one item per render chunk, keyed by
 * position. A chunk that belongs to a table gets a MarkdownTableRenderGroup through
 * LocalMarkdownTableRenderGroup. That group's horizontal ScrollState is looked up by table index
 * in a map remembered per plan, so chunks of one table share one scroll position. Setting
 * scrollRequestKey to a new non-null value scrolls the list back to its first item.
 */
package app.chat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

internal object ChunkLayout {

    // Table render context of the chunk being composed; null outside tables.
    val LocalMarkdownTableRenderGroup = staticCompositionLocalOf<MarkdownTableRenderGroup?> { null }

    @JvmStatic
    @Composable
    fun renderChunk(
        chunk: ArtifactMarkdownChunk,
        chunkIndex: Int,
        horizontalStates: MutableMap<Int, ScrollState>,
        isSelected: Boolean,
        isInternalSelectionEnabled: Boolean,
    ) {
        val table = chunk.table
        // The merged segment is recomputed only when the chunk instance changes.
        val renderSegment = remember(chunk) {
            if (table != null) chunk.segment.merge(table.segment()) else chunk.segment
        }
        val tableFormatter = if (table != null) {
            val columnWidths = chunk.columnWidths
            // A chunk with a table must carry a tableIndex; otherwise requireNotNull throws during
            // composition.
            val tableIndex = requireNotNull(chunk.tableIndex)
            // One horizontal scroll state per table, kept across chunks
            val scrollState = horizontalStates.getOrPut(tableIndex) { ScrollState(0) }
            MarkdownTableRenderGroup(table, columnWidths, scrollState, true)
        } else {
            null
        }
        CompositionLocalProvider(LocalMarkdownTableRenderGroup provides tableFormatter) {
            ArtifactChunkContent(
                chunk = chunk,
                segment = renderSegment,
                chunkIndex = chunkIndex,
                isSelected = isSelected,
                isInternalSelectionEnabled = isInternalSelectionEnabled,
            )
        }
    }

    @JvmStatic
    @Composable
    fun renderChunkRow(
        plan: ArtifactMarkdownDocumentPlan,
        isSelected: Boolean,
        isInternalSelectionEnabled: Boolean,
        isTableFocused: Boolean,
        itemGap: Float,
    ) {
        val listState = rememberLazyListState()
        // Keyed on plan, so a new plan starts with fresh scroll states and no pending scroll
        // request; StateHolder below has no key and survives plan changes.
        val horizontalStates = remember(plan) { HashMap<Int, ScrollState>() }
        val scrollRequestKey = remember(plan) { mutableStateOf<String?>(null) }
        val stateHolder = remember { StateHolder() }

        val requestedKey = scrollRequestKey.value
        // Restarts only when the key changes: setting the same key again does not scroll, and a
        // null key does nothing.
        LaunchedEffect(requestedKey) {
            if (requestedKey != null) {
                listState.scrollToItem(0, 0)
            }
        }

        LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(itemGap.dp)) {
            itemsIndexed(
                items = plan.renderChunks,
                key = { index, _ -> index },
            ) { index, chunk ->
                // The item's content is the ConversationSectionContent (its footnote
                // list when the chunk holds a footnote, the chunk otherwise)
                ConversationSectionContent(chunk, scrollRequestKey, stateHolder, index, horizontalStates, isSelected, isInternalSelectionEnabled)
                    .invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
    }
}
