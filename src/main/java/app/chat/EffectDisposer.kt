package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A disposable effect's cleanup for the observer the effect added (from ActionLambda2 kinds 16 and 24):
 * kind 13 removes [observer] from the lifecycle [target], kind 15 from the lifecycle of the owner [target].
 */
internal class EffectDisposer(private val target: Any?, private val kind: Int, private val observer: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            13 -> (target as Lifecycle).removeObserver(observer as LifecycleObserver)
            15 -> (target as LifecycleOwner).lifecycle.removeObserver(observer as LifecycleObserver)
            else -> error("EffectDisposer kind $kind is built by no file")
        }
    }
}
