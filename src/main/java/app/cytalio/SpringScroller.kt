/*
 * Holds a pager position as a float offset in page units and animates it toward a target page with
 * a frame-driven spring. animateTo steps speed and offset once per frame through setOffset, which
 * calls feedback when the rounded page changes and ignores writes while locked. wrappedOffset
 * measures an index's signed distance from the offset on a ring of period pages. reset cancels any
 * job and snaps all state back to one page.
 */
package app.cytalio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.Job
import kotlin.math.abs
import kotlin.math.floor

class SpringScroller(private val period: Int, startPage: Int) {
    val offset: MutableFloatState = mutableFloatStateOf(startPage.toFloat())
    internal val isAnimating: MutableState<Boolean> = mutableStateOf(false)
    val index: MutableIntState = mutableIntStateOf(startPage)
    @JvmField val pendingResult: MutableState<Any?> = mutableStateOf(null)
    private var lastFrameNanos: Long = 0L
    internal var job: Job? = null
    internal var locked: Boolean = false

    suspend fun animateTo(page: Float, velocity: Float, feedback: () -> Unit) {
        // Start speed is clamped to ±12 pages per second.
        var speed: Float = velocity.coerceIn(-12.0f, 12.0f)
        var timeNanos: Long = 0
        var frameTimeNanos: Long
        var lastFrameTimeNanos: Long = 0
        while (true) {
            frameTimeNanos = withFrameNanos { it }
            if (timeNanos == 0L) {
                timeNanos = frameTimeNanos
                lastFrameTimeNanos = timeNanos
            }
            var dt: Float = (frameTimeNanos - lastFrameTimeNanos) / 1.0E9f
            // dt is capped at 1/30 s so one long frame gap does not become a single oversized
            // spring step.
            if (dt > 0.033333335f) {
                dt = 0.033333335f
            }
            val value: Float = offset.floatValue
            // spring step toward the target: stiffness 250, damping 29
            speed = (250 * (page - value) - 29 * speed) * dt + speed
            val value2: Float = offset.floatValue + dt * speed
            val elapsedTime: Long = frameTimeNanos - timeNanos
            // Stops after 0.43 s, or once within 0.004 pages of the target at under 0.09 pages/s;
            // the setOffset after the loop then lands exactly on page.
            if (elapsedTime >= 430000000L || (abs(page - value2) < 0.004f && abs(speed) < 0.09f)) {
                break
            }
            setOffset(value2, feedback)
            lastFrameTimeNanos = frameTimeNanos
        }
        setOffset(page, feedback)
    }

    fun wrappedOffset(index: Int): Float {
        val f: Float = period.toFloat()
        val half: Float = f / 2.0f
        val value: Float = (index - this.offset.floatValue) + half
        // Example: period 5, offset 0, index 4 gives value 6.5, minus floor(1.3)*5 = 1.5, minus
        // 2.5 = -1, so page 4 is one step behind.
        return value - floor(value / f) * f - half
    }

    fun setOffset(current: Float, feedback: () -> Unit) {
        if (locked) return
        // Both values are rounded half up, so feedback fires when the offset crosses a .5
        // boundary, as from 0.4 to 0.6.
        if (floor(current + 0.5f) != floor(offset.floatValue + 0.5f)) feedback.invoke()
        offset.floatValue = current
    }

    fun reset(startPage: Int) {
        job?.cancel(null)
        job = null
        isAnimating.value = false
        index.intValue = startPage
        offset.floatValue = startPage.toFloat()
        pendingResult.value = null
    }
}
