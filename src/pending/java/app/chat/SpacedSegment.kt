package app.chat

/** A markdown segment together with the spacing above it, in dp. */
data class Segment(val segment: MarkdownRenderSegment, override val spacingAboveDp: Int) :
    SpacedRenderItem
