// Modes 0 (segments placed side by side) and 1 (a measured height stored in dp) of the ContentLayoutLambda2 bag
// (app/chat/ContentLayoutLambda2.kt): no file constructs them (its one caller builds mode 3, its second constructor
// mode 2); moved here line for line, out of the build.
package app.chat

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class ContentLayoutLambda2Uncalled(private val scale: Float, private val mode: Int, private val content: Any?, private val state: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val segments = content as ArrayList<*>
                val renderState = state as SegmentStrip
                val parsedContent = p1 as Placeable.PlacementScope
                segments.forEachIndexed { index, item ->
                    parsedContent.run { (item as Placeable).place((index * renderState.itemWidth - scale).roundToInt(), 0) }
                }
            }

            1 -> {
                val segments = content as HeightSync
                val callback = state as MeasuredHeight
                val segmentPositions = p1 as IntSize
                // While the config is frozen, the stored height is left unchanged.
                if (!segments.controller.config.isFrozen) {
                    // This converts a height in pixels to dp, for example a height of 300 at scale
                    // 2 gives 150 dp.
                    val mappedPosition = Dp(segmentPositions.height / scale)
                    callback.heightDp.value = mappedPosition
                }
            }
        }
        return Unit
    }
}
