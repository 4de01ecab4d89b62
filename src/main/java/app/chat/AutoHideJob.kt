/*
 * Runs a timed watchdog over the capture held in activeState. It remembers the current controller,
 * waits, calls the onShow callback, waits again, and then hands the capture to one of two
 * ByteImageComposable routines, chosen by shouldHide. After each wait an identity check leaves a
 * replaced or cleared capture alone. Both callbacks are read from their MutableState when called,
 * so the latest lambdas are used.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class AutoHideJob(
    private val activeState: MutableState<AudioCaptureController?>,
    private val onShow: MutableState<() -> Unit>,
    private val shouldHide: MutableState<() -> Boolean>,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Any?>,
    private val hiddenState: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val undoState: MutableState<Any?>,
    private val textState: MutableState<Any?>,
    private val replaceState: MutableState<Any?>,
    private val listState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
    private val resetState: MutableState<Any?>,
) {
    // Waits 170 s, notifies, then after 10 s more ends the capture if it is still the same one.
    suspend fun run() {
        // Returns at once when no capture is active; the remembered reference is what both later
        // checks compare against.
        val snapshot = activeState.value ?: return
        delay(170_000L)
        // Uses reference identity (!==), so a new controller stops this job even if it equals the
        // old one.
        if (activeState.value !== snapshot) return
        onShow.value.invoke()
        delay(10_000L)
        if (activeState.value !== snapshot) return
        // True goes to finishTimedOutCapture with the scope and text state; false goes to
        // resetTimedOutCapture with the replace, list, error, busy and reset states.
        val hold = shouldHide.value.invoke()
        if (hold) ByteImageComposable.finishTimedOutCapture(scope, activeState, visibleState, hiddenState, pendingState, undoState, textState)
        else ByteImageComposable.resetTimedOutCapture(
            replaceState,
            listState,
            errorState,
            busyState,
            visibleState,
            activeState,
            hiddenState,
            pendingState,
            resetState,
        )
    }
}
