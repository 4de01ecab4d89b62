/*
 * Base for drawable content. draw caches alpha, color filter and layout direction, and calls a
 * subclass hook only when one of them changes. It then insets the canvas so that onDraw sees an
 * area of the requested size, and restores the canvas afterwards.
 */
package painter

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.graphics.Paint

abstract class Painter {

    abstract val intrinsicSize: Long
    var alpha: Float = 1.0f
    var colorFilter: ColorFilter? = null
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr
    var a: Paint? = null

    abstract fun a(alpha: Float)

    abstract fun c(colorFilter: ColorFilter?)

    open fun f(layoutDirection: LayoutDirection) {
    }

    abstract fun onDraw(drawScope: DrawScope)

    fun draw(
        drawScope: DrawScope,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {
        // Each hook runs before the cached value is updated, and only on a change, so repeated
        // draws with the same settings skip the hooks.
        if (this.alpha != alpha) {
            a(alpha)
            this.alpha = alpha
        }
        if (this.colorFilter != colorFilter) {
            c(colorFilter)
            this.colorFilter = colorFilter
        }
        val currentLayoutDirection = drawScope.layoutDirection
        if (layoutDirection != currentLayoutDirection) {
            f(currentLayoutDirection)
            layoutDirection = currentLayoutDirection
        }

        // Sizes pack the width's float bits in the high 32 bits and the height's in the low 32 bits.
        val canvasSize = drawScope.size.packedValue
        // The canvas is shrunk from the right and bottom. For example, a 100x80 canvas with size
        // 60x40 gives dx 40 and dy 40, leaving a 60x40 area anchored at the top left.
        val dx = Float.fromBits((canvasSize shr 32).toInt()) - Float.fromBits((size shr 32).toInt())
        val dy = Float.fromBits((canvasSize and 0xffffffffL).toInt()) - Float.fromBits((size and 0xffffffffL).toInt())
        drawScope.drawContext.transform.inset(0f, 0f, dx, dy)
        try {
            // Drawing is skipped when alpha is 0 or the width or height is not positive.
            if (alpha > 0f &&
                Float.fromBits((size shr 32).toInt()) > 0f &&
                Float.fromBits((size and 0xffffffffL).toInt()) > 0f
            ) {
                onDraw(drawScope)
            }
        } finally {
            // The inset is undone in finally, so a throwing onDraw still leaves the canvas
            // transform as it was.
            drawScope.drawContext.transform.inset(-0f, -0f, -dx, -dy)
        }
    }
}
