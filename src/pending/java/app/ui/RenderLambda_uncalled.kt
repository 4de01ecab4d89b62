// Kinds 1 (a text prefix fits on one line) and 2 (a drag handle drawn over node content, with its constructor) of
// RenderLambda (app/ui/RenderLambda.kt): no built file constructs them, and they read scrambled text and node-draw
// names no file holds (SpanFormat, TextBuilder, TextEmphasis, NodeDrawScope, RangeUtils); the built class keeps kind 0.
// Out of the build; moved verbatim.
package app.ui

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import geometry.SizeUtils
import androidx.compose.ui.graphics.CanvasUtils
import graphics.ColorValues
import layout.NodeDrawScope
import ranges.RangeUtils
import androidx.compose.runtime.State
import text.SpanFormat
import text.TextBuilder
import text.TextEmphasis
import androidx.compose.ui.text.TextLayoutResult

    /**
     * Always builds kind 2, the overlay branch, with its three inputs in the slots that branch
     * casts them from.
     */
    constructor(
        fillDivisor: Function1,
        animatedFillFraction: Function0,
        color: Long,
        dragging: State,
    ) : this(kind = 2, color = color, operand = fillDivisor, supplier = animatedFillFraction, state = dragging)

// kinds of RenderLambda.invoke
        // This branch returns a Boolean.
        1 -> {
            val spanFormat = operand as SpanFormat
            val measuredText = supplier as TextLayoutResult
            val baseStyle = state as TextEmphasis
            val prefix = input as String
            val annotatedText = TextBuilder.annotate(prefix, spanFormat)
            // True when the prefix fits on one line without overflow.
            !TextLayoutResult.measure(
                measuredText,
                annotatedText,
                baseStyle,
                2,
                false,
                1,
                null,
                color,
                null,
                null,
                null,
                1960
            ).hasOverflow()
        }

        else -> {
            val fillDivisor = operand as Function1
            val animatedFillFraction = supplier as Function0
            val dragging = state as State
            val drawScope = input as NodeDrawScope

            // Content is drawn first so the rounded rectangle lands on top of it.
            drawScope.drawContent()
            val scope = drawScope.scope
            val divisor = (fillDivisor.invoke(Float.fromBits(scope.size().toInt())) as Number).toFloat()
            // Nothing is drawn when the divisor or the dragging value is zero or negative, which
            // also keeps the later division by the divisor away from zero.
            if (!(divisor <= 0f) && !((dragging.value as Number).toFloat() <= 0f)) {
                val size = Float.fromBits(scope.size().toInt())
                val insetPx = drawScope.toPx(24f)
                // Handle length proportional to the visible share, at least the minimum and at most the full height.
                val handleSize = (size * size / (size + divisor)).coerceAtLeast(insetPx).coerceAtMost(size)
                val maxX = size - handleSize
                // The fraction is clamped to 0..1 below, so the fill never passes maxX.
                val visibleFill = (animatedFillFraction.invoke() as Number).toFloat() / divisor
                val fillWidth = maxX * RangeUtils.clamp(visibleFill, 0f, 1f)
                val highlightOffset = drawScope.toPx(4f)
                val highlightInset = drawScope.toPx(4f)
                // Reads the upper float of the packed size, while the lengths above use the lower
                // float.
                val highlightLeft = Float.fromBits((scope.size() shr 32).toInt()) - highlightOffset - highlightInset
                val cornerRadius = highlightOffset / 2f
                // Offsets, sizes and radii are passed as two floats packed into one long.
                DrawScope.drawRoundRect(
                    drawScope,
                    color,
                    fillWidth.toRawBits().toLong() and 4294967295L or
                        (highlightLeft.toRawBits().toLong() shl 32),
                    handleSize.toRawBits().toLong() and 4294967295L or
                        (highlightOffset.toRawBits().toLong() shl 32),
                    cornerRadius.toRawBits().toLong() shl 32 or
                        (cornerRadius.toRawBits().toLong() and 4294967295L),
                    null,
                    (dragging.value as Number).toFloat(),
                    208,
                )
            }
            // The draw branch returns Unit to satisfy the Any result type.
            Unit
        }
