package app.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Constraints

/**
 * Written for ParagraphLineSplitter: the Compose text calls it makes whose JVM names
 * (value-class mangled) Java cannot call (its split switch is the project's ContentLayoutUtils).
 */
object TextSplitting {
    @JvmStatic
    fun measure(measurer: TextMeasurer, text: AnnotatedString, style: TextStyle, constraints: Long): TextLayoutResult =
        measurer.measure(text, style, constraints = Constraints(constraints))

    /** The trim as its bits: 1 the first line's top, 16 the last line's bottom, 17 both. */
    @JvmStatic
    fun trimOf(style: LineHeightStyle): Int = when (style.trim) {
        LineHeightStyle.Trim.Both -> 17
        LineHeightStyle.Trim.FirstLineTop -> 1
        LineHeightStyle.Trim.LastLineBottom -> 16
        else -> 0
    }

    @JvmStatic
    fun withTrim(style: LineHeightStyle, trim: Int): LineHeightStyle = style.copy(
        trim = when (trim) {
            17 -> LineHeightStyle.Trim.Both
            1 -> LineHeightStyle.Trim.FirstLineTop
            16 -> LineHeightStyle.Trim.LastLineBottom
            else -> LineHeightStyle.Trim.None
        },
    )

    /** The style with the resolved direction (1 left to right, 2 right to left) and the line height style. */
    @JvmStatic
    fun restyle(style: ParagraphStyle, direction: Int, lineHeightStyle: LineHeightStyle): ParagraphStyle =
        style.copy(textDirection = if (direction == 1) TextDirection.Ltr else TextDirection.Rtl, lineHeightStyle = lineHeightStyle)
}

/** The splitter as MarkdownPrepare hands it to `withContext`: the Java frame with no continuation yet. */
@Suppress("UNCHECKED_CAST")
internal fun ParagraphLineSplitter(maxWidth: Int, label: AnnotatedString, paragraphParams: TextMeasurer, emphasis: TextStyle) =
    ParagraphLineSplitter(maxWidth, label, paragraphParams, emphasis, null) as suspend kotlinx.coroutines.CoroutineScope.() -> AnnotatedString
