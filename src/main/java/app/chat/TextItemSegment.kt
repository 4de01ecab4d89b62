/*
 * A text segment of a list item whose reported size is its spacing above, in dp.
 */
package app.chat

data class TextItemSegment(
    val item: UiMarker,
    val segmentIndex: Int,
    val spacingAboveDp: Int,
) : SizeProvider {
    override fun getSize(): Int = spacingAboveDp

    override fun toString(): String =
        "Text(item=$item, segmentIndex=$segmentIndex, spacingAboveDp=$spacingAboveDp)"
}
