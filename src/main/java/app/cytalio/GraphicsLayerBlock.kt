package app.cytalio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Kind 0 scales the progress value by fraction; kind 1 applies the offset relative to p1.c() and
 * sets the last value to 1 or 0 depending on whether fraction is below 3.
 */
class GraphicsLayerBlock : (GraphicsLayerScope) -> Unit {
    val kind: Int
    val fraction: Float
    val target: Any

    constructor(fraction: Float, progressState: MutableFloatState) {
        kind = 0
        this.fraction = fraction
        target = progressState
    }

    // BotListItem's shape, the row's weight over its expanded state (kind 0).
    constructor(current: Float, expandedState: androidx.compose.runtime.State<Float>) {
        kind = 0
        fraction = current
        target = expandedState
    }

    override fun invoke(p1: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val progressState = target as androidx.compose.runtime.State<Float>
                p1.translationX = progressState.value * fraction
            }
            // Kind 1 (an offset over the scrambled g1.a_2, which no file declares) waits in
            // GraphicsLayerBlock_uncalled.kt.
            else -> throw IllegalArgumentException("GraphicsLayerBlock kind $kind")
        }
    }
}
