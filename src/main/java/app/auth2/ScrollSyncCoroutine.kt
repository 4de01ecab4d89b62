package app.auth2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import kotlinx.coroutines.CoroutineScope

/** Scrolls [state] to its end while [autoScroll] is set, otherwise back to the start. */
class ScrollSyncCoroutine(val autoScroll: Boolean, val state: ScrollState) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val target: Int
        // If maxValue is 0 there is nothing to scroll, so the target falls back to 0.
        if (autoScroll && state.maxValue > 0) {
            target = state.maxValue
        } else {
            target = 0
        }
        if (state.value != target) {
            // scrollBy takes a relative delta. For example, with value 40 and maxValue 100 it
            // scrolls by 60.
            state.scrollBy((target - state.value).toFloat())
        }
    }
}
