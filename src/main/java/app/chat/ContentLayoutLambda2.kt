/*
 * A single callable whose behaviour is fixed at construction by mode, so one class can serve as
 * placement, size-change, draw or graphics-layer callback. The two untyped payloads, content and
 * state, are cast back in invoke according to mode. The scale argument serves as an offset, a
 * divisor, a corner radius or a distance depending on the branch. invoke returns Unit in every
 * branch.
 */
package app.chat

import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import app.chat.ColumnLayoutState as SegmentStrip

/**
 * Shared body of several modifier lambdas, chosen by [mode]: places segments side by side,
 * stores a measured height in dp, draws a rounded rectangle over the content, or applies an
 * animated layer transform.
 */
class ContentLayoutLambda2(private val scale: Float, private val mode: Int, private val content: Any?, private val state: Any?) : (Any?) -> Any? {

    /**
     * Selects mode 2, passing the rectangle as content and the paint as state; cornerRadius is
     * used for both the x and y radii.
     */
    constructor(rect: RectF, cornerRadius: Float, paint: Paint) : this(cornerRadius, 2, rect, paint)

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            // Every mode outside 0 to 2 lands here, so content must be an AnimationStep and state
            // a State holding a Number, or the casts throw.
            !in 0..2 -> {
                val animationEffect = content as AnimationStep
                val progressState = state as State<*>
                val layerScope = p1 as GraphicsLayerScope
                // Example: scale 8, density 2 and interpolated progress 0.5 give alpha 0.5 and
                // translationY 8.
                val progress = animationEffect.interpolate((progressState.value as Number).toFloat())
                layerScope.alpha = progress
                // The offset is 0 at full progress and the density times scale at zero
                // progress.
                layerScope.translationY = (1f - progress) * (layerScope.density * scale)
            }
            0 -> {
                val segments = content as ArrayList<*>
                val renderState = state as SegmentStrip
                val parsedContent = p1 as Placeable.PlacementScope
                // Each placeable goes at x = index times itemWidth minus scale, rounded; for
                // example, itemWidth 100 and scale 30 put index 2 at 170.
                segments.forEachIndexed { index, item ->
                    parsedContent.run { (item as Placeable).place((index * renderState.itemWidth - scale).roundToInt(), 0) }
                }
            }
            1 -> {
                val segments = content as HeightSync
                val callback = state as MeasuredHeight
                val segmentPositions = p1 as IntSize
                // While the config is frozen the stored height keeps its last value.
                if (!segments.controller.config.isFrozen) {
                    // Example: height 300 px with scale 2.5 stores 120 dp.
                    val mappedPosition = Dp(segmentPositions.height / scale)
                    callback.heightDp.value = mappedPosition
                }
            }
            2 -> {
                val rect = content as RectF
                val paint = state as Paint
                val drawScope = p1 as ContentDrawScope
                // Content is drawn first so the rectangle lands on top of it.
                drawScope.drawContent()
                val canvas = drawScope.drawContext.canvas.nativeCanvas
                canvas.drawRoundRect(rect, scale, scale, paint)
            }
        }
        return Unit
    }
}
