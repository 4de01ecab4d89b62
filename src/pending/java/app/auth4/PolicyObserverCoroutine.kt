package app.auth4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PolicyObserverCoroutine(private val module: MobilePolicyModule) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Feeds each distinct session state into SessionReadyCoroutine.
        (Flow(module.sessions.stateView, 13).distinctUntilChanged()).collectLatest(SessionReadyCoroutine(module)::invoke)
    }
}
