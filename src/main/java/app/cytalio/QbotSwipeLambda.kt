@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cytalio

import androidx.compose.runtime.MutableFloatState
import java.io.Serializable
import androidx.compose.ui.input.pointer.PointerInputChange

class QbotSwipeLambda private constructor(
    val branch: Int,
    val scale: Float,
    val state: Any?,
    val time: Serializable,
    val mode: Int,
    val value: Any?,
) : (Any?, Any?) -> Any? {

    constructor(
        scale: Float,
        lastTime: kotlin.jvm.internal.Ref.LongRef,
        velocity: kotlin.jvm.internal.Ref.FloatRef,
        mode: Int,
        progress: MutableFloatState,
    ) : this(0, scale, lastTime, velocity, mode, progress)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> {
                val lastTime = state as kotlin.jvm.internal.Ref.LongRef
                val velocity = time as kotlin.jvm.internal.Ref.FloatRef
                val progress = value as MutableFloatState
                val change = p1 as PointerInputChange
                val delta = p2 as Float
                val now = change.uptimeMillis
                // A negative drag raises progress. Dragging one full scale of pixels changes
                // progress by 1.
                val step = -delta / scale
                val last = lastTime.element
                // The first event only records its time, because there is no earlier timestamp to
                // measure velocity from.
                if (last > 0L) {
                    // Elapsed time is clamped to at least 8 ms so events close together cannot
                    // produce extreme velocities.
                    val elapsed = (now - last).coerceAtLeast(8L)
                    val seconds = elapsed / 1000.0f
                    // Smoothed velocity weights the new sample 65% and the old value 35%. For
                    // example, a step of 0.1 over 16 ms is 6.25/s, giving 4.06 plus 0.35 of the
                    // previous velocity.
                    velocity.element = (step / seconds * 0.65f) + (velocity.element * 0.35f)
                }
                lastTime.element = now
                val next = progress.floatValue + step
                // Only mode 2 clamps progress to 0..1. Other modes let it overshoot.
                progress.floatValue = if (mode == 2) next.coerceIn(0.0f, 1.0f) else next
            }
            // bots part (session 35): branch 1 (a thread's timestamp, over TaskListUi.ThreadTimestamp, which no file
            // declares) waits in QbotSwipeLambda_uncalled.kt.
            else -> throw IllegalArgumentException("QbotSwipeLambda branch $branch")
        }
        return Unit
    }
}
