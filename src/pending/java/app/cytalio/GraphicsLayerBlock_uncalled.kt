// Kind 1 of GraphicsLayerBlock (app/cytalio/GraphicsLayerBlock.kt) with its constructor, over the scrambled g1.a_2
// and GraphicsLayerScope.c() that no file declares; moved here line for line, out of the build (bots).
package app.cytalio

import g1.a_2
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerBlockKind1(val kind: Int, val target: Any, val fraction: Float) {
    constructor(offset: a_2, fraction: Float) : this(1, offset, fraction)

    fun invoke(p1: GraphicsLayerScope) {
        when (kind) {
            else -> {
                val offset = target as a_2
                p1.translationX = p1.c() * offset.b
                p1.translationY = p1.c() * offset.c
                p1.alpha = if (fraction < 3f) 1f else 0f
            }
        }
    }
}
