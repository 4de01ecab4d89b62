package app.chat

// What SelectionHighlightRenderer (mode 0, the highlight chips and dashed underlines) reads; no
// file holds these.

/** One laid-out line's text range: its first offset and its visible end. */
internal data class LineBounds(val start: Int, val end: Int)

/** The part of an underline range that falls on line [lineIndex]: offsets [start] until [end]. */
internal data class UnderlineSegment(val lineIndex: Int, val start: Int, val end: Int)
