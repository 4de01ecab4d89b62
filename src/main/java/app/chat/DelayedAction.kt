@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.coroutines.Continuation

/**
 * One press-and-hold gesture (PointerGestureHandler's kind 0 runs it for each gesture): a press still held after the
 * long-press timeout runs [action]. (Written from its caller: no file declares it.)
 */
class DelayedAction(
    private val action: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(p1: AwaitPointerEventScope) {
        p1.awaitFirstDown(requireUnconsumed = false)
        var ended = false
        p1.withTimeoutOrNull(p1.viewConfiguration.longPressTimeoutMillis) {
            waitForUpOrCancellation()
            ended = true
        }
        if (!ended) action()
    }
}

/** A tap's handler (PointerGestureHandler's kinds 1 to 3 hand it to the tap detector): the tap runs [action]. */
class MultiActionLambda(@JvmField val kind: Int, private val action: () -> Any?) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        action()
    }
}
