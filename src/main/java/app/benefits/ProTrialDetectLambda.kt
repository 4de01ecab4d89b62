/*
 * Polls the plan tier once a second until it reads pro_trial, then sets the controller's claiming
 * flag and stops.
 */
package app.benefits

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProTrialDetectLambda(
    private val controller: CreditGrantController
) : Runnable1<CoroutineScope, Any?> {
    override suspend fun run(scope: CoroutineScope): Any? {
        while (scope.isActive) {
            val planTier = controller.fetchUserPlanTier()
            // Re-checked after the request so a poll cancelled mid-fetch never sets the flag.
            if (!scope.isActive) {
                return Unit
            }
            // For example " PLAN_TIER_PRO_TRIAL" becomes "pro_trial" and matches.
            val tier = planTier?.trim()?.lowercase()?.removePrefix("plan_tier_")
            if (tier == "pro_trial") {
                controller._claimingState.value = true
                AppLogger.logAuth("CreditGrant: Pro Trial detected; showing banner")
                return Unit
            }
            delay(1_000)
        }
        return Unit
    }
}
