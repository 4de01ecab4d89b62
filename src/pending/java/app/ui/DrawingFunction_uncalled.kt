// Kinds of DrawingFunction that wait on classes or members no built file holds (the built class keeps kinds 2).
// Out of the build; moved verbatim.
package app.ui

import android.graphics.Paint
import android.graphics.RectF
import app.draw.RoundRectStroke
import app.indicator.DotGridIndicator
import app.math.FloatOps
import org.json.JSONObject
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.toArgb

/**
 * Has the same shape as DrawingFunction: invoke switches on kind, with kinds 0 and 1 taking a
 * DrawScope argument and any other kind building from a CacheDrawScope.
 */
class DrawingFunctionUncalledKinds : Function1<Any?, Any?> {
    val kind: Int
    val value: Long
    val source: Any?

    constructor(value: Long, source: MutableState<Any?>?) {
        // The two-argument form always yields kind 0, whose branch reads the MutableState given
        // here.
        kind = 0
        this.value = value
        this.source = source
    }

    constructor(source: Any?, value: Long, kind: Int) {
        this.kind = kind
        this.source = source
        this.value = value
    }

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val progressState = source as MutableState<Any?>
                val scope = p0 as DrawScope
                // The state must hold a Number; anything else fails the cast.
                val startAngle = (progressState.value as Number).toFloat()
                val stroke = Stroke(scope.l0(2f), 0.0f, 1, 0, null, 26)
                androidx.compose.ui.graphics.drawscope.DrawScope.B(scope, value, startAngle, 270.0f, 0L, 0L, 0.0f, stroke, 880)
                return Unit
            }

            1 -> {
                // Nine dots in a 3×3 grid, placed at column i % 3 and row i / 3.
                val n = 9
                val progressState = source as State<Any?>
                val scope = p0 as DrawScope
                val dotSize = scope.l0(DotGridIndicator.dotSpacing)
                val radius = dotSize / 2f
                // With an extent E from Size.c, spacing is (E - dotSize) / 2, so the centres fall
                // at radius, E / 2 and E - radius, and the grid spans exactly E.
                val spacing = (androidx.compose.ui.geometry.Size.c(scope.j()) - dotSize) / 2

                for (i in 0 until n) {
                    // Each dot lags the one before by a fixed step and only the fractional part is
                    // kept, so progress lies in [0, 1); e.g. a value of 1.25 at i = 2 gives about
                    // 0.0786.
                    val visual = (progressState.value as Number).toFloat() - i * 0.08571429f
                    val progress = visual - Math.floor(visual.toDouble()).toFloat()

                    val keyframes = DotGridIndicator.dotColors
                    var selected = -1
                    // Picks the first keyframe whose at is not below progress. When none match, or
                    // the first one does, segment 1 pairs keyframes 0 and 1, so at least two
                    // keyframes are needed.
                    for (idx in keyframes.indices) {
                        if (progress <= keyframes[idx].at) {
                            selected = idx
                            break
                        }
                    }
                    val segment = if (selected < 1) 1 else selected

                    val sourceDot = keyframes[segment - 1]
                    val targetDot = keyframes[segment]
                    // The position between the pair's at values goes through progressEasing.b, and
                    // its result drives alpha through FloatOps.interpolate and scale linearly.
                    val phase = DotGridIndicator.progressEasing.b(
                        (progress - sourceDot.at) / (targetDot.at - sourceDot.at)
                    )
                    val alpha = FloatOps.interpolate(targetDot.alpha, sourceDot.alpha, phase, sourceDot.alpha)
                    val scale =
                        (targetDot.scale - sourceDot.scale) * phase + sourceDot.scale
                    val dotRadius = scale * radius
                    val x = (i % 3) * spacing + radius
                    val y = (i / 3) * spacing + radius
                    // Packs both coordinates into one offset value: x in the high 32 bits, y in the low.
                    val center = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

                    androidx.compose.ui.graphics.drawscope.DrawScope.G0(scope, value, dotRadius, center, alpha, null, 112)
                }
                return Unit
            }

            else -> {
                // Source must return the corner radius as a Dp.
                val cornerRadiusProvider = source as Function0<Any?>
                val cache = p0 as CacheDrawScope
                // The stroke width is 1 and the corner radius is the Dp value, each multiplied by
                // density.
                val strokeWidth = cache.density * 1
                val cornerDp = ((cornerRadiusProvider.invoke() as Dp)).value
                val cornerRadius = cache.density * cornerDp
                val divisor = 2f
                val halfStroke = strokeWidth / divisor
                val inset = -strokeWidth / divisor
                // The rect is outset by half a stroke on every side, with the size unpacked from
                // the high and low 32 bits of cache.a.j(). Density 2 and a size of 100×40 give
                // (-1, -1, 101, 41), and an 8 dp corner becomes 16 + 1 = 17, so the curve stays
                // concentric.
                val rect = RectF(
                    inset,
                    inset,
                    Float.fromBits((cache.a.j() shr 32).toInt()) + halfStroke,
                    Float.fromBits((cache.a.j() and 0xffffffffL).toInt()) + halfStroke,
                )
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.color = value.toArgb()
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = strokeWidth
                return cache.a(RoundRectStroke(rect, cornerRadius + halfStroke, paint))
            }
        }
    }
}
