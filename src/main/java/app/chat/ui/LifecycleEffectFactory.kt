/*
 * Builds DisposableEffect bodies that attach a lifecycle observer writing into effectState,
 * choosing the observer kind by factory, and detach that same observer when the effect is
 * disposed.
 */
package app.chat.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.chat.LifecycleStateObserver
import app.ui3.ResumeStateObserver

private class LifecycleEffectFactory(
    private val owner: LifecycleOwner,
    private val effectState: MutableState<Boolean>,
    private val factory: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effect: DisposableEffectScope): DisposableEffectResult = when (factory) {
        0 -> {
            val observer = LifecycleObserverAdapter(owner, 0, effectState)
            owner.lifecycle.addObserver(observer)
            // Removing the exact instance that was added keeps observers from piling up when the
            // effect restarts.
            effect.onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }

        1 -> {
            val lifecycleOwner = owner.lifecycle
            // Seeds effectState with whether the lifecycle is at least RESUMED before observing,
            // so the value is right from the start: a STARTED owner gives false.
            effectState.value = lifecycleOwner.currentState.isAtLeast(Lifecycle.State.RESUMED)
            val observer = ResumeStateObserver(lifecycleOwner, effectState, 0)
            lifecycleOwner.addObserver(observer)
            effect.onDispose {
                lifecycleOwner.removeObserver(observer)
            }
        }

        2 -> {
            val observer = LifecycleStateObserver(effectState, 0)
            owner.lifecycle.addObserver(observer)
            effect.onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }

        else -> {
            // Any factory value other than 0, 1 or 2 uses LifecycleStateObserver with second
            // argument 1.
            val observer = LifecycleStateObserver(effectState, 1)
            owner.lifecycle.addObserver(observer)
            effect.onDispose {
                owner.lifecycle.removeObserver(observer)
            }
        }
    }
}
