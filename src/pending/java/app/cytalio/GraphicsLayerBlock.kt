package app.cytalio

import g1.a_2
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

    constructor(offset: a_2, fraction: Float) {
        kind = 1
        target = offset
        this.fraction = fraction
    }

    override fun invoke(p1: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                val progressState = target as MutableFloatState
                p1.translationX = progressState.floatValue * fraction
            }
            else -> {
                val offset = target as a_2
                p1.translationX = p1.c() * offset.b
                p1.translationY = p1.c() * offset.c
                p1.alpha = if (fraction < 3f) 1f else 0f
            }
        }
    }
}
