package qbot

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * The bot feed's drag scroll, as app.feedback2.DragGestureHandler kind 1 moves it (written from that call: no
 * file declares it). [offset] is how far the feed is scrolled; a drag back past the start stops at 0 and ends
 * the gesture through its callback (a guess).
 */
class FeedScroller {
    val offset: MutableFloatState = mutableFloatStateOf(0f)

    fun dragTo(target: Float, onEnd: () -> Unit) {
        offset.floatValue = target.coerceAtLeast(0f)
        if (target < 0f) onEnd()
    }
}
