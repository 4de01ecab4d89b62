/*
 * Holds measurements of the text copied for one turn target: its length, line, fence and part
 * counts, and an unclosed-fence flag. These sit alongside counts and character totals for
 * assistant items, merged tool items, markdown blocks, raw bodies, tool uses and tool summaries.
 */
package app.chat

internal data class TurnCopyTargetDiagnostics(
    val targetId: String,
    val copyLength: Int,
    val copyLineCount: Int,
    val copyLastLineLength: Int,
    val copyFenceLineCount: Int,
    val copyHasUnclosedFence: Boolean,
    val copyPartCount: Int,
    val regularAssistantItemCount: Int,
    val mergedToolItemCount: Int,
    val markdownBlockCount: Int,
    val markdownCharCount: Int,
    val rawBodyItemCount: Int,
    val rawBodyCharCount: Int,
    val regularAssistantToolUseCount: Int,
    val toolUseCount: Int,
    val toolSummaryCount: Int,
    val toolSummaryCharCount: Int,
    val maxToolSummaryLength: Int
)
