/*
 * Restores the conversation list's scroll position when the markdown window target changes, and is
 * invoked as a plain function. It acts once per distinct target instance and skips while the user
 * is scrolling. In bottom mode it jumps to row 0. Otherwise it maps the saved reading position
 * back to a row counted from the bottom, shifted by offset. It then stores that row's render key
 * in anchorIndex and logs the jump.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.diagnostics.AppLogger

internal class MarkdownAnchorSync(
    private val enabled: Boolean,
    private val target: MarkdownWindow,
    private val listState: LazyListState,
    private val bottomMode: State<Boolean>,
    private val items: List<ConversationRenderRow>,
    private val offset: Int,
    private val sid: String,
    private val lastTarget: MutableState<MarkdownWindow?>,
    private val anchorIndex: MutableState<String?>,
    private val anchorItem: MutableState<VmTranscriptReadingPosition?>,
) : () -> Unit {
    override fun invoke() {
        // Disabling clears the remembered target and anchor key, so after re-enabling the next
        // target counts as new.
        if (!enabled) {
            lastTarget.value = null
            anchorIndex.value = null
            return
        }
        // This compares identity, not equality, so an equal but newly built window still triggers
        // a re-sync.
        if (lastTarget.value === target) return
        lastTarget.value = target
        // The target is recorded before this check, so a change that arrives mid-scroll is
        // consumed without scrolling.
        if (listState.isScrollInProgress) return
        val bottom = bottomMode.value
        val projectedTarget = if (bottom) {
            0 to 0
        } else {
            val anchor = anchorItem.value
            anchor?.let { position ->
                // Rows are counted from the bottom of the list.
                val renderIndex = items.indexOfFirst { it.renderKey() == position.renderKey }
                // If the exact render key is gone, this falls back to the last row with the same
                // logical key, at offset 0. For example, with 10 items and a match at index 7, the
                // row is 2 from the bottom.
                val logicalFromBottom = if (renderIndex < 0) {
                    val keyIndex = items.indexOfLast { it.logicalRow.key == position.itemKey }
                    if (keyIndex >= 0) (items.lastIndex - keyIndex) to 0 else null
                } else {
                    (items.lastIndex - renderIndex) to position.offset
                }
                // Adding offset turns the item-based index into a list index; if nothing matches,
                // the result is null and no scroll happens.
                logicalFromBottom?.let { (it.first + offset) to it.second }
            }
        }
        if (projectedTarget != null) {
            val (displayRow, storedOffset) = projectedTarget
            // The reversed lookup undoes the bottom-relative count: displayRow minus offset
            // indexes the reversed items.
            val anchorRow = if (bottomMode.value) null else {
                items.asReversed().getOrNull(displayRow - offset)?.renderKey()
            }
            anchorIndex.value = anchorRow
            listState.requestScrollToItem(displayRow, storedOffset)
            AppLogger.logWindow(
                "vm_markdown_anchor sid=$sid mode=${if (bottomMode.value) "bottom" else "reading"} index=$displayRow offset=$storedOffset item=${anchorItem.value?.itemKey} sourceRevision=${anchorItem.value?.revision}",
            )
        }
    }
}
