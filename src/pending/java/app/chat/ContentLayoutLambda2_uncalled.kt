// Mode 1 (a measured height stored in dp) of the ContentLayoutLambda2 bag
// (app/chat/ContentLayoutLambda2.kt): no file constructs them (its one caller builds mode 3, its second constructor
// mode 2); moved here line for line, out of the build.
// chatP, session 54: mode 0 went back (SegmentStrip is the written ColumnLayoutState, the strip's item width; names.tsv).
package app.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class ContentLayoutLambda2Uncalled(private val scale: Float, private val mode: Int, private val content: Any?, private val state: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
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
