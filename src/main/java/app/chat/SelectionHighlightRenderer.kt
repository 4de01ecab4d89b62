/*
 * Acts as a one-argument function whose behaviour depends on mode. Mode 0, from the text
 * constructor, draws rounded highlight chips and dotted underlines over character ranges of a
 * laid-out text inside a DrawScope. Mode 1, from the memory constructor, writes a memory sample
 * into TechnicalAttributes. Both constructors feed one private constructor, and each branch casts
 * its generic slots back, so slot order must match those casts. Every call returns Unit.
 */
package app.chat

import android.app.ActivityManager
import android.graphics.DashPathEffect
import android.os.Debug
import androidx.compose.runtime.MutableState
import app.telemetry.AppHealthMonitor
import app.telemetry.TechnicalAttributes
import app.sellerel.AgentUiUtils
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SelectionHighlightRenderer private constructor(
    private val mode: Int,
    private val highlights: Any?,
    private val highlightColor: Long,
    private val underlines: Any?,
    private val underlineColor: Long,
    private val layoutState: Any?,
) : (Any?) -> Any? {
    constructor(
        highlights: List<IntRange>,
        highlightColor: Long,
        underlines: List<IntRange>,
        underlineColor: Long,
        layoutState: MutableState<TextLayoutResult?>,
    ) : this(0, highlights, highlightColor, underlines, underlineColor, layoutState)

    /**
     * Slots are reordered: monitor goes in highlights, usedHeapBytes in highlightColor,
     * debugMemory in underlines, maxHeapBytes in underlineColor and systemMemory in layoutState,
     * as the else branch reads them.
     */
    constructor(
        monitor: AppHealthMonitor,
        debugMemory: Debug.MemoryInfo,
        usedHeapBytes: Long,
        maxHeapBytes: Long,
        systemMemory: ActivityManager.MemoryInfo,
    ) : this(1, monitor, usedHeapBytes, debugMemory, maxHeapBytes, systemMemory)

    override fun invoke(p0: Any?): Any? {
        when (mode) {
            0 -> {
                val highlightRanges = highlights as List<IntRange>
                val underlineRanges = underlines as List<IntRange>
                val scope = p0 as DrawScope
                // The layout is read on each draw; until a TextLayoutResult is stored, nothing is
                // drawn.
                val layout = (layoutState as MutableState<TextLayoutResult?>).value
                if (layout != null) {
                    val offsets = layout.multiParagraph
                    val content = layout.layoutInput.text
                    if (highlightRanges.isNotEmpty()) {
                        // Pixel sizes come from the scope's density: 4dp corners and chips at most
                        // 18sp tall.
                        val radius = with(scope) { 4f.dp.toPx() }
                        val cornerRadius = CornerRadius(radius, radius)
                        val maxChipHeight = with(scope) { 18.0f.sp.toPx() }
                        for (range in highlightRanges) {
                            val start = range.first
                            val last = range.last
                            val endExclusive = last + 1
                            // Ranges starting at or past the text length are skipped; a range that
                            // spans several lines gets one chip per line.
                            if (start < content.text.length) {
                                val firstLine = offsets.getLineForOffset(start)
                                val lastLine = offsets.getLineForOffset(last)
                                for (line in firstLine..lastLine) {
                                    val textStart = layout.getLineStart(line)
                                    // The visible line end leaves out trailing whitespace, so
                                    // chips stop before it.
                                    val textEnd = offsets.getLineEnd(line, true)
                                    val selectionStart = maxOf(start, textStart)
                                    val selectionEnd = minOf(endExclusive, textEnd)
                                    if (selectionEnd <= selectionStart) continue
                                    // A span that reaches the line start or end takes the line's
                                    // own left or right edge instead of a character position.
                                    val left = if (selectionStart <= textStart) layout.getLineLeft(line) else layout.getHorizontalPosition(selectionStart, true)
                                    val right = if (selectionEnd >= textEnd) layout.getLineRight(line) else layout.getHorizontalPosition(selectionEnd, true)
                                    // Skips spans whose measured width is zero or negative.
                                    if (right <= left) continue
                                    val lineTop = offsets.getLineTop(line)
                                    val lineBottom = offsets.getLineBottom(line)
                                    // The chip is capped in height and centred on the line, e.g. a
                                    // line from 20 to 50 px with a 27 px cap gives height 27 and
                                    // top 21.5.
                                    val chipHeight = minOf(maxChipHeight, lineBottom - lineTop)
                                    val chipTop = (lineTop + lineBottom - chipHeight) / 2.0f
                                    // The long colour is read as Compose's packed ULong colour
                                    // value.
                                    scope.drawRoundRect(
                                        Color(highlightColor.toULong()),
                                        Offset(left, chipTop),
                                        Size(right - left, chipHeight),
                                        cornerRadius,
                                    )
                                }
                            }
                        }
                    }
                    val dashColor = Color(underlineColor.toULong()).copy(alpha = 0.58f)
                    if (underlineRanges.isNotEmpty()) {
                        val strokeWidth = with(scope) { 1.0f.dp.toPx() }
                        val baselineGap = with(scope) { 2.0f.dp.toPx() }
                        val firstLineTop = offsets.getLineTop(0)
                        // Dashes of 0.5dp with 2dp gaps, drawn with round caps, give a dotted
                        // line.
                        val intervals = with(scope) { floatArrayOf(0.5f.dp.toPx(), 2.0f.dp.toPx()) }
                        val dashEffect = PathEffect.dashPathEffect(intervals, 0.0f)
                        val lineCount = offsets.lineCount
                        // Line bounds are collected once per draw, with the same visible-end rule
                        // as the chips, and reused for every underline range.
                        val lineBounds = ArrayList<LineBounds>(lineCount)
                        for (index in 0 until lineCount) {
                            lineBounds.add(LineBounds(layout.getLineStart(index), offsets.getLineEnd(index, true)))
                        }
                        val length = content.text.length
                        val segments: Iterable<UnderlineSegment> =
                            if (length > 0 && underlineRanges.isNotEmpty() && lineBounds.isNotEmpty()) {
                                buildList {
                                    for (range in underlineRanges) {
                                        val start = range.first
                                        val endExclusive = range.last + 1
                                        // Drops negative starts, starts at or past the text end,
                                        // and empty ranges whose last is below first; only the end
                                        // is then clamped.
                                        if (start >= 0 && start < length && endExclusive > start) {
                                            val end = minOf(endExclusive, length)
                                            lineBounds.forEachIndexed { index, bounds ->
                                                val segmentStart = maxOf(start, bounds.start)
                                                val segmentEnd = minOf(end, bounds.end)
                                                if (segmentEnd > segmentStart) {
                                                    add(UnderlineSegment(index, segmentStart, segmentEnd))
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Empty text or no lines yields no segments.
                                emptyList()
                            }
                        for (segment in segments) {
                            val line = segment.lineIndex
                            val bounds = lineBounds[line]
                            val segmentStart = segment.start
                            val left = if (segmentStart <= bounds.start) layout.getLineLeft(line) else layout.getHorizontalPosition(segmentStart, true)
                            val segmentEnd = segment.end
                            val right = if (segmentEnd >= bounds.end) layout.getLineRight(line) else layout.getHorizontalPosition(segmentEnd, true)
                            // Ordering the two x positions still draws a span whose end lies left
                            // of its start.
                            val minX = minOf(left, right)
                            val maxX = maxOf(left, right)
                            if (!(maxX <= minX)) {
                                // Each line reuses the first line's baseline distance from its
                                // top, plus a 2dp gap, e.g. first baseline 30, line top 80, first
                                // top 0 and gap 5 give y 115.
                                var y = offsets.getLineTop(line) + layout.firstBaseline - firstLineTop + baselineGap
                                // Keep the underline inside the drawing area.
                                val maxY = scope.size.height - strokeWidth / 2.0f
                                // The stroke is centred on y, so subtracting half its width keeps
                                // its lower edge on the canvas, e.g. height 100 and stroke 3 give
                                // maxY 98.5.
                                if (y > maxY) {
                                    y = maxY
                                }
                                scope.drawLine(
                                    dashColor,
                                    Offset(minX, y),
                                    Offset(maxX, y),
                                    strokeWidth,
                                    StrokeCap.Round,
                                    dashEffect,
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // Only the memory constructor reaches this branch, since the text constructor
                // passes mode 0.
                val monitor = highlights as AppHealthMonitor
                val debugMemory = underlines as Debug.MemoryInfo
                val usedHeapBytes = highlightColor
                val maxHeapBytes = underlineColor
                val systemMemory = layoutState as ActivityManager.MemoryInfo
                val attributes = p0 as TechnicalAttributes
                // putValue takes the value first and the key second.
                attributes.putValue("performance", "metric_category")
                attributes.putValue(monitor.pageName, "page_name")
                attributes.putValue("foreground", "sample_trigger")
                attributes.putValue("success", "collect_result")
                attributes.putValue("pss", "memory_kind")
                // totalPss is in kilobytes; converting to Long before multiplying by 1024 gives
                // bytes without Int overflow.
                attributes.putValue(debugMemory.totalPss.toLong() * 1024, "pss_bytes")
                attributes.putValue(usedHeapBytes, "java_heap_used_bytes")
                // The maximum and the ratio are only written for a positive maximum, which avoids
                // division by zero, e.g. 256 MiB used of 512 MiB gives 0.5.
                if (maxHeapBytes > 0L) {
                    attributes.putValue(maxHeapBytes, "java_heap_max_bytes")
                    attributes.putValue(usedHeapBytes.toDouble() / maxHeapBytes, "java_heap_usage_ratio")
                }
                // Adding 2^30 - 1 before shifting right by 30 rounds up to whole GiB, e.g. 5.5 GiB
                // gives 6 and exactly 8 GiB gives 8.
                attributes.putValue((systemMemory.totalMem + 1073741823L) shr 30, "device_ram_gib")
            }
        }
        return Unit
    }
}

// Packs two floats into one long, the first in the high 32 bits.
private fun packFloats(first: Float, second: Float): Long =
    (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)
