/*
 * Runs one delete through a timed wait. On failure it marks the settings manager not ready, passes
 * the remaining attempt count on to applyUpdate and logs delete_failed.
 */
package app.cytalio

import app.coroutine.QbotSuspendLambda
import app.support.AppUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class DeleteRetryContinuation(
    private val store: QbotSettingsManager,
    private val job: QbotSettingsRepository,
    private val retries: Int,
    private val action: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    private suspend fun withRetry(
        manager: QbotSettingsManager,
        op: QbotSettingsRepository,
        attemptsRemaining: Int,
        onComplete: () -> Unit
    ) {
        try {
            AppUtils.awaitWithTimeout(QbotSuspendLambda(op, onComplete, 28))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            manager.ready = false
            manager.applyUpdate(op, attemptsRemaining, QbotActionLambda(2))
            manager.logEvent("delete_failed")
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        withRetry(store, job, retries, action)
    }
}
