/*
 * Finds the previous or next text span relative to an offset. It uses the assigned layout result
 * and a step size taken from node.e(). Both lateinit properties must be set before either method
 * runs, or Kotlin throws UninitializedPropertyAccessException. Empty text, an offset at the
 * boundary, or an IllegalStateException from node.e() all give null.
 */
package app.bridge

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.ResolvedTextDirection

class TextNavigator : TypedPair() {
    lateinit var layoutResult: TextLayoutResult
    lateinit var node: H1.q_2

    /**
     * The step is the rounded difference between the d and b fields of node.e(). A negative offset
     * is clamped to 0; for example, an offset of -3 starts at 0.
     */
    override fun nextSegment(offset: Int): IntArray? {
        if (text().length <= 0) return null
        if (offset >= text().length) return null
        val round: Int = try {
            val bounds = node.e()
            Math.round(bounds.d - bounds.b)
        } catch (unused: IllegalStateException) {
            return null
        }
        val start = if (offset <= 0) 0 else offset
        val line = layoutResult.b.d(start)
        val lineno = layoutResult.b.f(line) + round
        val layout = layoutResult.b
        // When lineno is past the value for the last entry, the end falls back to
        // layoutResult.b.f.
        val endLine = if (lineno < layout.f(layout.f - 1)) {
            layoutResult.b.e(lineno)
        } else {
            layoutResult.b.f
        }
        // lineBoundary returns an inclusive position, so 1 is added to make the end exclusive.
        return segmentRange(start, lineBoundary(endLine - 1, ltrDirection) + 1)
    }

    override fun previousSegment(offset: Int): IntArray? {
        if (text().length <= 0) return null
        if (offset <= 0) return null
        val round: Int = try {
            val bounds = node.e()
            Math.round(bounds.d - bounds.b)
        } catch (unused: IllegalStateException) {
            return null
        }
        val textLength = text().length
        // An offset past the end is clamped to the text length; for example, with a length of 10,
        // an offset of 14 gives an end of 10.
        val end = if (textLength <= offset) textLength else offset
        val line = layoutResult.b.d(end)
        val lineno = layoutResult.b.f(line) - round
        // The step is subtracted here, and a result of 0 or less starts the span at 0.
        val startLine = if (lineno > 0.0f) layoutResult.b.e(lineno) else 0
        return segmentRange(
            lineBoundary(if (end == text().length && startLine < line) startLine + 1 else startLine, rtlDirection),
            end,
        )
    }

    /**
     * Returns layoutResult.i(line) when the direction at that position differs from lineDirection.
     * Otherwise it returns layoutResult.b.c(line, false) minus 1.
     */
    fun lineBoundary(line: Int, lineDirection: ResolvedTextDirection): Int {
        val lineStart = layoutResult.i(line)
        if (lineDirection != layoutResult.j(lineStart)) {
            return layoutResult.i(line)
        }
        return layoutResult.b.c(line, false) - 1
    }

    companion object {
        val ltrDirection = ResolvedTextDirection.Ltr
        val rtlDirection = ResolvedTextDirection.Rtl
        /**
         * One shared slot that is null until something assigns it.
         */
        var instance: TextNavigator? = null
    }
}
