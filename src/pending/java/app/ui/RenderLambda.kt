package app.ui

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import geometry.SizeUtils
import androidx.compose.ui.graphics.CanvasUtils
import graphics.ColorValues
import layout.NodeDrawScope
import ranges.RangeUtils
import com.google.zxing.common.detector.MathUtils
import androidx.compose.runtime.State
import text.SpanFormat
import text.TextBuilder
import text.TextEmphasis
import androidx.compose.ui.text.TextLayoutResult
import kotlin.math.max

/**
 * Dispatches on kind: 0 draws a cached glyph icon, 1 reports whether a text prefix fits, any other
 * value draws an overlay on top of node content. Operand, supplier and state are cast per kind, so
 * they must match it.
 */
class RenderLambda(
    val kind: Int,
    val color: Long,
    val operand: Any?,
    val supplier: Any?,
    val state: Any?,
) : Function1 {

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

    override fun invoke(input: Any?): Any = when (kind) {
        0 -> {
            val icon = operand as IconGlyph
            val font = supplier as Typeface
            val paint = state as Paint
            val drawScope = input as DrawScope

            val pathCache = cache
            val glyph = icon.glyph
            // Glyph side in whole pixels, never below one.
            val sidePx = max(1, MathUtils.round(SizeUtils.minDimension(drawScope.size())))
            // The typeface's identity hash is part of the key, so equal glyphs at equal sizes
            // share a path only when drawn with the same typeface instance.
            val key = GlyphKey(
                glyph = glyph,
                sidePx = sidePx,
                fontIdentity = System.identityHashCode(font)
            )

            val cacheMap = pathCache.target as LruMap
            // The lock is held only for lookups and inserts, so building the path never blocks
            // other threads.
            val centered = synchronized(cacheMap) {
                cacheMap[key] as CenteredGlyphPath?
            } ?: run {
                val sidePxFloat = sidePx.toFloat()
                val rasterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    typeface = font
                    textSize = sidePxFloat
                }

                val rawPath = Path()
                rasterPaint.getTextPath(glyph, 0, glyph.length, 0f, 0f, rawPath)

                val rawBounds = RectF()
                rawPath.computeBounds(rawBounds, true)

                // Shift the glyph so its bounds are centered in the square.
                val offsets = if (rawBounds.isEmpty) {
                    GlyphOffset(0f, 0f)
                } else {
                    val cx = sidePxFloat / 2f
                    val cy = sidePxFloat / 2f
                    GlyphOffset(
                        dx = cx - rawBounds.centerX(),
                        dy = cy - rawBounds.centerY()
                    )
                }

                if (!rawBounds.isEmpty) {
                    rawPath.offset(offsets.dx, offsets.dy)
                }

                val centeredBounds = RectF()
                // Bounds are measured again after the shift, so the cached bounds describe the
                // path as drawn.
                rawPath.computeBounds(centeredBounds, true)

                val candidate = CenteredGlyphPath(
                    path = rawPath,
                    rawBounds = rawBounds,
                    centeredBounds = centeredBounds,
                    sidePx = sidePxFloat
                )

                // Another thread may have cached the same key meanwhile; prefer its entry.
                synchronized(cacheMap) {
                    cacheMap[key] as CenteredGlyphPath?
                        ?: candidate.also { cacheMap[key] = it }
                }
            }

            val canvas = drawScope.drawContext().canvas()
            // The passed-in paint is changed on every draw, so colour, size and typeface are set
            // each time rather than kept from an earlier call.
            paint.color = ColorValues.toArgb(color)
            paint.textSize = centered.sidePx
            paint.typeface = font
            CanvasUtils.nativeCanvas(canvas).drawPath(centered.path, paint)
        }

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
    }
}
