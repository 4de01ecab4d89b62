package app.callbacks

import android.window.OnBackInvokedCallback
import androidx.compose.runtime.MutableState

/**
 * A back callback that MultiActionCallback 27 registers with the activity (written from that caller; no file
 * constructs the kind). Kind 1: a back press clears [state], the flag that keeps the screen's overlay shown (a guess:
 * the caller only passes the flag).
 */
class BackInvokedHandler(private val kind: Int, private val state: MutableState<Boolean>) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        if (kind == 1) state.value = false
    }
}
