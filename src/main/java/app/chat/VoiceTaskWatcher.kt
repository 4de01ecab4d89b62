/*
 * Builds a pointer-input handler that follows one touch gesture and fires the scroll-away callback
 * when the user drags mainly downward past a threshold while the list sits near its bottom. Both
 * callbacks are read from MutableState on every check, so callers can swap them without restarting
 * the handler. Tracking ends for the rest of the gesture on a second finger or when the first
 * pointer vanishes.
 */
package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.math.abs

internal fun VoiceTaskWatcher(
    listState: LazyListState,
    thresholdPx: Float,
    enabledState: MutableState<() -> Boolean>,
    onScrollAway: MutableState<() -> Unit>,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
    var tracking = enabledState.value()
    var autoDismissed = false
    var cumulativeDx = 0f
    var cumulativeDy = 0f
    do {
        val changes = awaitPointerEvent(PointerEventPass.Final).changes
        // A second finger stops tracking the gesture
        if (changes.count { it.pressed } > 1) {
            tracking = false
        }
        val change = changes.firstOrNull { it.id == down.id }
        if (change == null) {
            tracking = false
        }
        if (change != null) {
            cumulativeDy += change.position.y - change.previousPosition.y
            cumulativeDx += change.position.x - change.previousPosition.x
        }
        // The enabled callback is checked again on each event, so disabling it mid-gesture stops
        // the dismissal.
        if (tracking && !autoDismissed && change?.pressed == true && enabledState.value()) {
            val info = listState.layoutInfo
            // Holds the index of the last visible item, or -1 when nothing is visible.
            val firstIndex = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            val total = info.totalItemsCount
            val avgSize = if (info.visibleItemsInfo.isEmpty()) {
                0
            } else {
                info.visibleItemsInfo.sumOf { it.size } / info.visibleItemsInfo.size
            }
            // Visible height is the viewport span minus any leading offset and trailing padding,
            // computed in Long and clamped to 0..Int.MAX_VALUE.
            val vh = ((info.viewportEndOffset - info.viewportStartOffset).toLong() -
                (-info.viewportStartOffset).coerceAtLeast(0) -
                info.afterContentPadding.coerceAtLeast(0))
                .coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
            // The list counts as scrolled to the bottom when the last few items are visible
            // or the remaining items would fit into the viewport
            val nearBottom = if (total > 0) {
                if (firstIndex >= total - 4) {
                    true
                } else {
                    val remaining = total - 1 - firstIndex
                    // E.g. total 20, index 12, avg 100, vh 900: 7 × 100 = 700 < 900, so near
                    // bottom; with avg 150, 1050 ≥ 900, so not. A zero avg or height yields false.
                    !(avgSize <= 0 || vh <= 0 || remaining > 0 && remaining.toLong() * avgSize >= vh)
                }
            } else {
                false
            }
            // Positive dy means the finger moved down; it must also outweigh horizontal movement.
            if (nearBottom && !autoDismissed && cumulativeDy >= thresholdPx &&
                abs(cumulativeDy) > abs(cumulativeDx)
            ) {
                onScrollAway.value()
                // Stops a second dismissal within the same gesture.
                autoDismissed = true
            }
        }
    } while (changes.any { it.pressed })
}
