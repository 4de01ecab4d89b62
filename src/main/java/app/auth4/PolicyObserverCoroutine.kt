/*
 * Reduces auth state to the signed-in session, or null otherwise, and drops repeated values. It
 * passes each change to SessionReadyCoroutine, and collectLatest cancels an unfinished handler
 * when a newer value arrives.
 */
package app.auth4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.auth3.SignedIn

internal class PolicyObserverCoroutine(private val module: MobilePolicyModule) {
    suspend operator fun invoke(scope: CoroutineScope) {
        (module.sessions.stateView.map { (it as? SignedIn)?.session }.distinctUntilChanged()).collectLatest(SessionReadyCoroutine(module)::invoke)
    }
}
