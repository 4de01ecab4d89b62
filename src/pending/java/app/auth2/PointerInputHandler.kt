package app.auth2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import app.chat.GestureLoop
import app.chat.PointerStateCallbacks
import app.effects.GestureCallbacks

import n0.J1_2

class PointerInputHandler(val state: MutableState<Boolean>, val caseIndex: Int) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // caseIndex selects the gesture detector; every branch shares the same Boolean state.
        when (caseIndex) {
            0 -> {
                J1_2.f(
                    this,
                    null,
                    null,
                    GestureCallbacks(kotlin.jvm.internal.u_2(0), kotlin.jvm.internal.v_2(), state, 16),
                )
            }
            1 -> {
                J1_2.f(this, null, null, PointerStateCallbacks(state, 0))
            }
            else -> {
                n0.b1_2.d(this, GestureLoop(state))
            }
        }
    }
}
