/*
 * Resolves the benefits owner, records it and its page URL on the view model, then forwards every
 * combined credits and sessions update to onSourcesChanged.
 */
package app.benefits

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

internal class OwnerReadyLambda(
    private val controller: BenefitsCenterViewModel
) : Runnable1<CoroutineScope, Any?> {
    override suspend fun run(scope: CoroutineScope): Any? {
        val owner = controller.repository.resolveScope()
        // Checked after the suspending lookup so a cleared view model is not updated.
        if (!controller.cleared) {
            if (owner == null) {
                controller.onOwnerMissing()
                return Unit
            }
            controller.request = owner
            controller.stateFlow.value = controller.stateFlow.value.copy(url = owner.pageUrl)
            AppLogger.logApp("BenefitsCenter owner_ready")
            // Collection runs until the coroutine is cancelled, so this call does not return
            // normally.
            combine(controller.policy.mobileAccessState, controller.sessions.stateView) { credits, sessions ->
                credits to sessions
            }.collect { controller.onSourcesChanged(owner, it) }
        }
        return Unit
    }
}
