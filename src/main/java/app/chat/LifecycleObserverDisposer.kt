package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

// chat A–L (session 32): the disposer LifecycleObserverEffect returns.

/**
 * Leaving the effect removes [observer] from [lifecycle] and drops the sheet's last result, selection, error and
 * overlay, as its pause does ([SheetStateObserver]). [kind] tells the merged disposers apart; 0 is this one.
 */
internal class LifecycleObserverDisposer(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver,
    private val lastResult: MutableState<Any?>,
    private val selection: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val overlay: MutableState<Any?>,
    private val kind: Int,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        lastResult.value = null
        selection.value = null
        error.value = null
        overlay.value = null
    }
}
