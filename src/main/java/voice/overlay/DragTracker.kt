package voice.overlay

/**
 * Follows one touch on the overlay: movement within [tapSlopPx] of the press is a tap, and once
 * dragging the window moves in steps of at least [minHopPx].
 */
class DragTracker(val tapSlopPx: Int, val minHopPx: Int) {
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    var dragging = false
        private set

    fun press(x: Float, y: Float) {
        downX = x
        downY = y
        lastX = x
        lastY = y
        dragging = false
    }

    /** The step to move the window by, or null while the finger stays within the slop or the step is too small. */
    fun move(x: Float, y: Float): Pair<Int, Int>? {
        if (!dragging) {
            val dx = x - downX
            val dy = y - downY
            if (dx * dx + dy * dy <= tapSlopPx.toFloat() * tapSlopPx) return null
            dragging = true
        }
        val stepX = (x - lastX).toInt()
        val stepY = (y - lastY).toInt()
        if (Math.abs(stepX) < minHopPx && Math.abs(stepY) < minHopPx) return null
        lastX = x
        lastY = y
        return stepX to stepY
    }
}
