package qbot

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * The bot feed's drag scroll, as app.feedback2.DragGestureHandler kind 1 moves it (written from that call: no
 * file declares it). [offset] is how far the feed is scrolled; a drag back past the start stops at 0 and ends
 * the gesture through its callback (a guess).
 */
class FeedScroller {
    val offset: MutableFloatState = mutableFloatStateOf(0f)

    /** Whether a drag holds the feed (DeferredFeedbackAction kind 8 holds its auto scroll meanwhile; written). */
    val isDragging: MutableState<Boolean> = mutableStateOf(false)

    /** Where each item starts in the feed, by index, as its layout reports it; 0 for one not laid out (kind 8). */
    val itemOffsets = mutableMapOf<Int, Float>()

    fun offsetForIndex(index: Int): Float = itemOffsets[index] ?: 0f

    fun dragTo(target: Float, onEnd: () -> Unit) {
        offset.floatValue = target.coerceAtLeast(0f)
        if (target < 0f) onEnd()
    }
}

/** When the feed's auto scroll may resume, in uptime millis (DeferredFeedbackAction kind 8; written). */
class AutoScrollGate(var resumeAtMillis: Long = 0L)
