package app.auth2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

/**
 * Scrolls until the scroll position matches the plan's target scroll offset.
 */
internal suspend fun scrollAdjustmentCoroutine(
    scrollState: ScrollState,
    layout: OverseasKeyboardMotionPlan,
) {
    val targetScrollPx = layout.scrollPx
    // Skips the call when the position already matches. The delta is relative, so a position of
    // 120 with a target of 300 scrolls by 180.
    if (scrollState.value != targetScrollPx) {
        scrollState.scrollBy((targetScrollPx - scrollState.value).toFloat())
    }
}
