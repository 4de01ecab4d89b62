package app.chat

/** A markdown segment together with the spacing above it, in dp. */
internal data class Segment(val segment: MarkdownRenderSegment, val spacingAboveDp: Int) :
    SizeProvider {
    override fun getSize(): Int = spacingAboveDp
}
