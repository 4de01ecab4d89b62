/*
 * Holds a scan's text, next index, optional BlockKind and recovered flag.
 */
package app.chat

internal data class MarkdownFenceScan(
    val text: String,
    val nextIndex: Int,
    val kind: BlockKind?,
    val recovered: Boolean,
)
