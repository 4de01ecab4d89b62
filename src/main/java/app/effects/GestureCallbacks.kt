package app.effects

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
 * The tap callback app.auth2.PointerInputHandler kind 0 hands detectTapGestures (kind 16, the
 * one kind a file builds): taps within [WINDOW_MS] of each other are counted in [count] (the last one's time in
 * [lastTap]); the [TAPS]th flips [state] and starts the count again (a guess: the numbers of the sign-in hero's own
 * multi-tap, MultiTapHandler's caller).
 */
class GestureCallbacks(
    private val count: Ref.IntRef,
    private val lastTap: Ref.LongRef,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        val now = android.os.SystemClock.uptimeMillis()
        count.element = if (now - lastTap.element <= WINDOW_MS) count.element + 1 else 1
        lastTap.element = now
        if (count.element >= TAPS) {
            count.element = 0
            state.value = !state.value
        }
    }

    private companion object {
        const val TAPS = 8
        const val WINDOW_MS = 800L
    }
}
