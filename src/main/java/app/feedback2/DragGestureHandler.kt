/*
 * Acts as a two-argument callback whose behaviour is set by the constructor used. The DragState
 * constructor gives kind 0, which calls dragContentRestart again with the stored state, callbacks,
 * modifier and scale, plus the Composer passed as the first argument. The Ref constructor gives
 * kind 1, which turns each vertical pointer drag step into a new scroller offset and keeps a
 * smoothed velocity. The LongRef and FloatRef are shared mutable cells, so handlers given the same
 * refs share timing and velocity across steps.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.feedback2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref
import qbot.FeedScroller
import androidx.compose.runtime.updateChangedFlags

// Kind 0 recomposes the drag content, kind 1 handles a vertical drag step.
class DragGestureHandler private constructor(
    val kind: Int,
    val scale: Float,
    val dragState: Any?,
    val onDragAbort: Any?,
    val modifier: Any?,
    val onDragEnd: () -> Unit,
) : (Any?, Any?) -> Unit {

    /**
     * The refs go into the generic dragState and onDragAbort slots and the scroller into the
     * modifier slot, and kind 1 casts them back from there.
     */
    constructor(
        scale: Float,
        lastTimeMillis: Ref.LongRef,
        velocity: Ref.FloatRef,
        scroller: FeedScroller,
        onDragEnd: () -> Unit,
    ) : this(1, scale, lastTimeMillis, velocity, scroller, onDragEnd)

    constructor(
        state: DragState,
        onDragEnd: () -> Unit,
        onDragAbort: () -> Unit,
        modifier: Modifier,
        scale: Float,
        changed: Int,
    ) : this(0, scale, state, onDragAbort, modifier, onDragEnd)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val state = dragState as DragState
                val onAbort = onDragAbort as () -> Unit
                val content = modifier as Modifier
                dragContentRestart(state, onDragEnd, onAbort, content, scale, p1 as Composer, updateChangedFlags(1))
            }
            else -> {
                val lastTimeMillis = dragState as Ref.LongRef
                val velocity = onDragAbort as Ref.FloatRef
                val scroller = modifier as FeedScroller
                val change = p1 as PointerInputChange
                val dragAmount = p2 as Float
                val uptime = change.uptimeMillis
                // Dividing by scale turns pointer pixels into scroller units, and the sign flip
                // makes a downward finger move lower the offset; e.g. dragAmount 20 at scale 2
                // gives delta -10.
                val delta = -dragAmount / scale
                val previous = lastTimeMillis.element
                // A zero lastTimeMillis means there was no earlier step, so the first step only
                // records its time and leaves velocity unchanged.
                if (previous > 0L) {
                    val elapsed = uptime - previous
                    // Elapsed time is clamped to at least 8 ms before smoothing the velocity
                    val seconds = (if (elapsed < 8L) 8L else elapsed) / 1000f
                    // Weights the new sample at 65% and the old velocity at 35%; e.g. delta -10
                    // over 16 ms is -625 units/s, which from a velocity of 0 gives about -406.
                    velocity.element = delta / seconds * 0.65f + velocity.element * 0.35f
                }
                lastTimeMillis.element = uptime
                // dragTo gets the new absolute offset, not the delta.
                scroller.dragTo(scroller.offset.value + delta, onDragEnd)
            }
        }
    }
}
