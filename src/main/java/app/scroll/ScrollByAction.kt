package app.scroll

import app.chat.ProgressMeter
import app.chat.SliderCallbacks

/**
 * The scroll-by accessibility action of a [ProgressMeter] slider: scrolls it by the vertical delta
 * through [SliderCallbacks] and reports whether anything moved.
 */
class ScrollByAction(val kind: Int, val owner: ProgressMeter) : (Float, Float) -> Boolean {
    override fun invoke(x: Float, y: Float): Boolean = (SliderCallbacks(owner, kind)(y) as Float) != 0f
}
