/*
 * Serves as the body of a DisposableEffect. It registers one lifecycle observer bound to a state
 * on the given lifecycle and returns a RemoveObserverOnDispose result holding that lifecycle and
 * observer. Variant 0 uses a ResumeStateObserver and any other value uses a
 * LifecycleStateObserver.
 */
package app.cytalio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import components.RemoveObserverOnDispose
import app.chat.LifecycleStateObserver as StateObserver
import components.RemoveObserverOnDispose as DisposeAction
import app.ui3.ResumeStateObserver as StateUpdatingObserver

class DisposableEffectFactory(
    val lifecycle: Lifecycle,
    val state: MutableState<*>,
    val variant: Int,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        when (variant) {
            0 -> {
                val observer = StateUpdatingObserver(lifecycle, state, 1)
                // An AndroidX Lifecycle replays the events up to its current state to a newly
                // added observer, so the state can update right away.
                lifecycle.addObserver(observer)
                return DisposeAction(lifecycle, 15, observer)
            }
            else -> {
                val observer = StateObserver(state, 2)
                lifecycle.addObserver(observer)
                return RemoveObserverOnDispose(lifecycle, 10, observer)
            }
        }
    }
}
