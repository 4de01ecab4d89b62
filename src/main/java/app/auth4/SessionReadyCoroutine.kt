/*
 * Handles each distinct session value. A null value resets the access controller's signed-out
 * state; any other value refreshes policy for the session-ready trigger.
 */
package app.auth4

import app.artifact.PolicyLookup
import app.artifact.AccountVerificationState as ContextSnapshot
import app.model.ArtifactAccessMode as MessageSource

internal class SessionReadyCoroutine(private val module: MobilePolicyModule) {
    suspend operator fun invoke(state: Any?) {
        if (state == null) {
            val policy = module.policy
            synchronized(policy.lock) {
                // Every reset step runs under policy.lock, so code synchronizing on that lock sees
                // either none of them or all of them.
                policy.generation++
                // The owner, ticket, resolved decision, policy cache and qbot flag go as well.
                policy.clearSignedOutState()
                policy.cachedEnvironment = null
                policy.cachedAccountKey = null
                policy.stateFlow.value = ContextSnapshot(false, false)
            }
        } else {
            module.policy.refreshForTrigger(PolicyLookup.SESSION_READY)
        }
    }
}
