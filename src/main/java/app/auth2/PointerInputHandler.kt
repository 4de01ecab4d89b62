/*
 * Runs one of three pointer-input loops, chosen by caseIndex, against the shared boolean state:
 * two tap detectors with different tap callbacks, or a per-gesture loop.
 */
package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import app.chat.GestureLoop
import app.chat.PointerStateCallbacks
import app.effects.GestureCallbacks
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.awaitEachGesture



class PointerInputHandler(val state: MutableState<Boolean>, val caseIndex: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (caseIndex) {
            0 -> {
                // Fresh IntRef and LongRef holders are created each time this handler is invoked,
                // so their values do not carry over between invocations.
                this.detectTapGestures(onDoubleTap = null, onLongPress = null, onTap = GestureCallbacks(kotlin.jvm.internal.Ref.IntRef(), kotlin.jvm.internal.Ref.LongRef(), state, 16))
            }
            1 -> {
                this.detectTapGestures(onDoubleTap = null, onLongPress = null, onTap = PointerStateCallbacks(state, 0))
            }
            else -> {
                awaitEachGesture(GestureLoop(state))
            }
        }
    }
}
