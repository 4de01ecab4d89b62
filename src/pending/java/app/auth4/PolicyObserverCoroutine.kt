package app.auth4

import Ed.H_2
import Ed.x_2
import kotlinx.coroutines.CoroutineScope

internal class PolicyObserverCoroutine(private val module: MobilePolicyModule) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Feeds each distinct session state into SessionReadyCoroutine.
        x_2.j(x_2.l(H_2(module.sessions.sessionStateView, 13)), SessionReadyCoroutine(module)::invoke)
    }
}
