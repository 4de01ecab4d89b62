@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")

package app.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.coroutines.Continuation

/**
 * One gesture of PointerGestureHandler's kind 0: [action] runs once the pointer lifts or the gesture is cancelled
 * ([awaitUpThen]). (Written from its caller: no file declares the class.)
 */
class DelayedAction(
    private val action: () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (AwaitPointerEventScope) -> Unit {
    override suspend fun invoke(p1: AwaitPointerEventScope) {
        p1.awaitUpThen { action() }
    }
}

/** A tap's handler (PointerGestureHandler's kinds 1 to 3 hand it to the tap detector): the tap runs [action]. */
class MultiActionLambda(@JvmField val kind: Int, private val action: () -> Any?) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        action()
    }
}
