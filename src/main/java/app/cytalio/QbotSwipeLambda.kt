/*
 * A two-argument function object whose constructor picks one of two cases. Case 0 is a drag
 * handler: it turns each pointer delta into a progress change divided by scale, stores the event
 * time in a shared LongRef and keeps a smoothed velocity in a shared FloatRef, so the caller can
 * read both after the drag. Case 1 re-invokes the ThreadTimestamp composable with its captured
 * arguments and the supplied composer. mode clamps progress in case 0 and carries the changed
 * flags in case 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.cytalio

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import app.chat.TaskListUi
import app.model.ConversationThread
import java.time.Instant
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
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

    constructor(
        thread: ConversationThread,
        instant: Instant,
        scale: Float,
        modifier: Modifier,
        mode: Int,
    ) : this(1, scale, thread, instant, mode, modifier)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> {
                val lastTime = state as kotlin.jvm.internal.Ref.LongRef
                val velocity = time as kotlin.jvm.internal.Ref.FloatRef
                val progress = value as MutableFloatState
                val change = p1 as PointerInputChange
                val delta = p2 as Float
                val now = change.uptimeMillis
                // The sign is flipped, so a negative delta raises progress: a delta of -50 with
                // scale 200 gives a step of 0.25.
                val step = -delta / scale
                val last = lastTime.element
                // On the first event lastTime is still 0, so only the time is recorded and
                // velocity is left as it is.
                if (last > 0L) {
                    // Intervals under 8 ms count as 8, which keeps a zero or tiny gap from
                    // inflating velocity.
                    val elapsed = (now - last).coerceAtLeast(8L)
                    val seconds = elapsed / 1000.0f
                    // The new velocity weighs the fresh estimate at 65% and the old value at 35%:
                    // a step of 0.25 over 16 ms is 15.625 per second, contributing about 10.16.
                    velocity.element = (step / seconds * 0.65f) + (velocity.element * 0.35f)
                }
                lastTime.element = now
                val next = progress.floatValue + step
                // Mode 2 keeps progress between 0 and 1; any other mode leaves it unbounded.
                progress.floatValue = if (mode == 2) next.coerceIn(0.0f, 1.0f) else next
            }
            1 -> {
                val thread = state as ConversationThread
                val instant = time as Instant
                val modifier = value as Modifier
                val composer = p1 as Composer
                // Sets the lowest bit of the changed flags before they are passed on.
                val changed = updateChangedFlags(mode or 1)
                TaskListUi.ThreadTimestamp(thread, instant, scale, modifier, composer, changed)
            }
            else -> throw IllegalArgumentException("QbotSwipeLambda branch $branch")
        }
        return Unit
    }
}
