package app.chat

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * The text field's press handler (PointerInputHandler kind 1, Compose's tap-and-press filter): a
 * press emits a [PressInteraction.Press] to [interactionSource] (cancelling one left over), and
 * its end a release, or a cancel when the press did not end in a release. [pressed] holds the
 * press in flight.
 */
class TextFieldPressGesture(
    private val scope: CoroutineScope,
    private val pressed: MutableState<PressInteraction.Press?>,
    private val interactionSource: MutableInteractionSource?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : Function3<PressGestureScope, Offset, Continuation<in Unit>, Any?> {
    private val block: suspend PressGestureScope.(Offset) -> Unit = { offset ->
        scope.launch {
            pressed.value?.let { interactionSource?.emit(PressInteraction.Cancel(it)); pressed.value = null }
            val press = PressInteraction.Press(offset)
            interactionSource?.emit(press)
            pressed.value = press
        }
        val released = tryAwaitRelease()
        scope.launch {
            pressed.value?.let {
                interactionSource?.emit(if (released) PressInteraction.Release(it) else PressInteraction.Cancel(it))
                pressed.value = null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(gestureScope: PressGestureScope, offset: Offset, continuation: Continuation<in Unit>): Any? =
        (block as Function3<PressGestureScope, Offset, Continuation<in Unit>, Any?>)(gestureScope, offset, continuation)
}
