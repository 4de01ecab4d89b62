/*
 * Returns a composable that draws text with highlight paths painted behind its link and code
 * ranges. For long texts with many code ranges, or when LargeTextLocal is set, it virtualizes. The
 * visible window is measured from the last layout and the root-clipped bounds, and only links and
 * highlight ranges that overlap that window are kept. Layout and bounds reach state through
 * onTextLayout and onGloballyPositioned, so a first virtualized pass has an empty window and draws
 * no highlights until recomposition narrows it.
 */
package app.chat

import app.ui.getThemeLocals
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

internal fun searchHighlightText(
    annotatedText: InlineAnnotatedText,
    textLayout: AnnotatedString,
    useCustomColor: Boolean,
    modifier: Modifier,
    highlightColor: Color,
    selectionColor: Color,
    inlineContent: LinkedHashMap<String, InlineTextContent>,
    textStyle: TextStyle,
): @Composable (AnnotatedString) -> Unit = { prepared ->
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    var visibleBounds by remember { mutableStateOf<Rect?>(null) }
    val sourceText = textLayout.text
    @Suppress("UNCHECKED_CAST") val ranges = annotatedText.codeRanges as List<IntRange>
    @Suppress("UNCHECKED_CAST") val passageEnd = annotatedText.linkRanges as List<IntRange>
    // 长文本且高亮较多时，只处理可见区域附近的内容。
    val virtualize = ranges.isNotEmpty() &&
        (LargeTextLocal.current || sourceText.length >= 4096 && ranges.size >= 16)
    val passageRange = if (virtualize) {
        // A layout computed for different text is stale and is discarded, so a text change falls
        // back to the empty window until the next layout arrives.
        val result = layoutResult?.takeIf { it.layoutInput.text.text == sourceText }
        val bounds = visibleBounds
        if (result != null) {
            val paragraph = result.multiParagraph
            if (bounds != null && !bounds.isEmpty && result.layoutInput.text.text.isNotEmpty()) {
                // 可见区域上下各多保留一行。
                val firstLine = (paragraph.getLineForVerticalPosition(bounds.top) - 1).coerceAtLeast(0)
                val lastLine = (paragraph.getLineForVerticalPosition(bounds.bottom) + 1)
                    .coerceAtMost(paragraph.lineCount - 1)
                // The window runs from the start of the first line to the end of the last line,
                // exclusive, and includes trailing whitespace because visibleEnd is false.
                result.getLineStart(firstLine) until paragraph.getLineEnd(lastLine, visibleEnd = false)
            } else IntRange.EMPTY
        } else IntRange.EMPTY
    } else 0 until sourceText.length
    val sentence = remember(prepared, virtualize, passageRange) {
        // Without virtualization the prepared text is used as is; otherwise it is rebuilt with
        // every style and string annotation but only the filtered links.
        if (virtualize) {
            buildAnnotatedString {
                append(prepared.text)
                for (range in prepared.spanStyles) addStyle(range.item, range.start, range.end)
                for (range in prepared.paragraphStyles) addStyle(range.item, range.start, range.end)
                for (range in prepared.getStringAnnotations(0, prepared.text.length)) {
                    addStringAnnotation(range.tag, range.item, range.start, range.end)
                }
                // 只保留与可见区域重叠的链接。
                for (range in prepared.getLinkAnnotations(0, prepared.text.length)) {
                    // Link spans end exclusively, so overlap with the inclusive window needs start
                    // <= last and end > first.
                    if (!passageRange.isEmpty() && range.start <= passageRange.last && range.end > passageRange.first) {
                        when (val link = range.item) {
                            is LinkAnnotation.Url -> addLink(link, range.start, range.end)
                            is LinkAnnotation.Clickable -> addLink(link, range.start, range.end)
                        }
                    }
                }
            }
        } else prepared
    }
    val newlyVisibleLinkRanges = remember(passageEnd, passageRange) {
        // These ranges are inclusive at both ends, and an empty window keeps none of them.
        passageEnd.filter { linkRange -> !passageRange.isEmpty() && linkRange.first <= passageRange.last && linkRange.last >= passageRange.first }
    }
    val newlyVisibleCodeRanges = remember(ranges, passageRange) {
        ranges.filter { codeRange -> !passageRange.isEmpty() && codeRange.first <= passageRange.last && codeRange.last >= passageRange.first }
    }
    val resolvedColor = if (useCustomColor) Color(0xFF999999) else getThemeLocals().textPrimary
    Text(
        text = sentence,
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                if (virtualize) {
                    val root = coordinates.findRootCoordinates()
                    // localBoundingBoxOf clips to the root by default, so the box is the on-screen
                    // part of this text; it is mapped back to local coordinates for the line
                    // lookup.
                    val clipped = root.localBoundingBoxOf(coordinates)
                    visibleBounds = Rect(
                        coordinates.localPositionOf(root, clipped.topLeft),
                        coordinates.localPositionOf(root, clipped.bottomRight),
                    )
                }
            }
            .drawBehind {
                // Nothing is painted until a first layout exists.
                val result = layoutResult ?: return@drawBehind
                val length = result.layoutInput.text.length
                for (range in newlyVisibleLinkRanges) {
                    // Inclusive ranges become end-exclusive and are clamped to the laid-out
                    // length; for example, 10..14 on 12 characters paints 10 until 12, and a range
                    // starting at or past the end is skipped.
                    val end = minOf(range.last + 1, length)
                    if (range.first in 0 until end) drawPath(result.getPathForRange(range.first, end), highlightColor)
                }
                for (range in newlyVisibleCodeRanges) {
                    val end = minOf(range.last + 1, length)
                    if (range.first in 0 until end) drawPath(result.getPathForRange(range.first, end), selectionColor)
                }
            },
        color = resolvedColor,
        inlineContent = inlineContent,
        onTextLayout = { layoutResult = it },
        style = textStyle,
    )
}
