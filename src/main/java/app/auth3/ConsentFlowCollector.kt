package app.auth3

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Runs a terminal flow operation on the deep link flow of [SsoLoginManager] and returns its result.
 */
internal class ConsentFlowCollector(
    private val ssoLoginManager: SsoLoginManager,
) {
    /**
     * The scope parameter is not used; the result comes only from the deep link flow of the
     * manager.
     */
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? =
        ssoLoginManager.deepLinkFlow.filterNotNull().first()
}
