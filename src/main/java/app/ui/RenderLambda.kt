/*
 * Draws one font glyph as a filled outline into a Compose DrawScope, centered in a square whose
 * side is the scope's smaller dimension. invoke dispatches on kind; kind 0 builds a key from the
 * glyph text, pixel side and typeface identity, then looks up a centered path in a shared map
 * under that map's lock. On a miss it extracts, centers and stores the outline, then draws it with
 * the caller's paint.
 */
package app.ui

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.google.zxing.common.detector.MathUtils
import kotlin.math.max
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb

/**
 * The fields are untyped: kind 0 expects an IconGlyph, a Typeface and a Paint, and a DrawScope as
 * input, else a cast throws.
 */
class RenderLambda(
    val kind: Int,
    val color: Long,
    val operand: Any?,
    val supplier: Any?,
    val state: Any?,
) : (Any?) -> Any {

    override fun invoke(input: Any?): Any = when (kind) {
        0 -> {
            val icon = operand as IconGlyph
            val font = supplier as Typeface
            val paint = state as Paint
            val drawScope = input as DrawScope

            val pathCache = cache
            val glyph = icon.glyph
            // Glyph side in whole pixels, never below one.
            val sidePx = max(1, MathUtils.round(drawScope.size.minDimension))
            // The identity hash keeps equal but distinct Typeface instances in separate entries.
            val key = GlyphKey(
                glyph = glyph,
                sidePx = sidePx,
                fontIdentity = System.identityHashCode(font)
            )

            val cacheMap = pathCache.target as LruMap
            val centered = synchronized(cacheMap) {
                cacheMap[key] as CenteredGlyphPath?
            } ?: run {
                val sidePxFloat = sidePx.toFloat()
                // The text size equals the side, so the outline is sized to the square without
                // touching the caller's paint.
                val rasterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    typeface = font
                    textSize = sidePxFloat
                }

                val rawPath = Path()
                // The glyph is laid out with its baseline at y=0, so its bounds sit mostly above
                // zero. For example, side 48 with bounds centered at (20, -17) gives an offset of
                // (4, 41).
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
                        cx - rawBounds.centerX(),
                        cy - rawBounds.centerY()
                    )
                }

                if (!rawBounds.isEmpty) {
                    rawPath.offset(offsets.dx, offsets.dy)
                }

                val centeredBounds = RectF()
                rawPath.computeBounds(centeredBounds, true)

                val candidate = CenteredGlyphPath(
                    path = rawPath,
                    sourceBounds = rawBounds,
                    centeredBounds = centeredBounds,
                    sidePx = sidePxFloat
                )

                // Another thread may have cached the same key meanwhile; prefer its entry.
                synchronized(cacheMap) {
                    cacheMap[key] as CenteredGlyphPath?
                        ?: candidate.also { cacheMap[key] = it }
                }
            }

            val canvas = drawScope.drawContext.canvas
            // The Long holds packed Compose color bits, converted to an ARGB int; this mutates the
            // shared paint.
            paint.color = Color(color.toULong()).toArgb()
            paint.textSize = centered.sidePx
            paint.typeface = font
            canvas.nativeCanvas.drawPath(centered.path, paint)
        }

        else -> throw IllegalStateException("RenderLambda: no kind $kind") // kinds 1 and 2 stand in RenderLambda_uncalled.kt
    }
}
