// The disposer app.cytalio.DisposableEffectFactory returns for each of its lifecycle observers
// (kinds 10 and 15 tell the merged disposers apart); no file holds it, written from that call.
package components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/** Leaving the effect removes [observer] from [lifecycle]. */
class RemoveObserverOnDispose(
    private val lifecycle: Lifecycle,
    private val kind: Int,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
