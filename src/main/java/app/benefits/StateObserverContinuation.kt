/*
 * Does nothing without a stored key. It validates that key against the current block for key and
 * screen. It navigates to route only on RequestSuccess(true), when navigation is not suppressed
 * and the lifecycle is RESUMED.
 */
package app.benefits

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import app.artifact.isStillCurrentBlock
import app.model.ServiceAccessContext
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess

internal class StateObserverContinuation(
    private val repository: AuthSessionManager,
    private val lifecycle: Lifecycle,
    private val navigator: ActivityWebNavigator,
    private val route: String,
    private val stateHolder: MutableState<CacheGenerationKey?>,
    private val key: Pair<String, ServiceAccessContext>,
    private val screen: String,
    private val suppressedState: MutableState<Boolean>,
) {
    suspend fun invoke() {
        val pending = stateHolder.value ?: return
        if (repository.withValidSession(
                pending,
                repository.isStillCurrentBlock(key, screen),
            ) != RequestSuccess(true)
        ) {
            return
        }
        // Both flags are read after the suspending check returns, so they reflect the state at
        // that moment.
        if (!suppressedState.value && lifecycle.currentState == Lifecycle.State.RESUMED) {
            navigator.navigate(route, null)
        }
    }
}
