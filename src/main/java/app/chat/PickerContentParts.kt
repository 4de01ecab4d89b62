package app.chat

// What PickerContent.kt's segment rows and voice pages call that no file holds; written from
// those callers.

/** One row's span of the shown text: the row is `text.substring(start, end)`. */
data class SegmentRange(val start: Int, val end: Int)

/** The pick of one option of a picker (kind 16: a voice page's tap hands its voice to the page's select callback). */
internal class SelectionAction<T>(
    private val onSelect: (T) -> Unit,
    private val kind: Int,
    private val value: T,
) : () -> Unit {
    override fun invoke() = when (kind) {
        16 -> onSelect(value)
        else -> throw IllegalArgumentException("SelectionAction kind $kind")
    }
}
