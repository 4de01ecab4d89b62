/*
 * Logs, then runs one Pro Trial detection loop capped at five seconds.
 */
package app.benefits

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class PlanPollingLambda(
    private val controller: CreditGrantController
) : Runnable1<CoroutineScope, Any?> {
    override suspend fun run(scope: CoroutineScope): Any? {
        AppLogger.logAuth("CreditGrant: polling plan for Pro Trial grant")
        // Stop looking for the trial plan after five seconds
        withTimeoutOrNull(5_000L) {
            ProTrialDetectLambda(controller).run(this)
        }
        return Unit
    }
}
