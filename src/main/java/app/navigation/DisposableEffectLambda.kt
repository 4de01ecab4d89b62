/*
 * Adds the key's id to the registry's activeIds when a Compose disposable effect starts and
 * removes it when the effect is disposed.
 */
package app.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.session.TransitionStore
import app.navigation.QOverlayEntry as BenefitsRepository

class DisposableEffectLambda(
    private val registry: TransitionStore,
    private val key: BenefitsRepository,
    private val mode: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    // Keeps the key registered while the effect is active
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (mode) {
        0 -> {
            // Reading the id once lets onDispose remove exactly the value that was added.
            val id = key.id
            registry.activeIds.add(id)
            scope.onDispose { registry.activeIds.remove(id) }
        }
        else -> {
            val id = key.id
            registry.activeIds.add(id)
            scope.onDispose { registry.activeIds.remove(id) }
        }
    }
}
