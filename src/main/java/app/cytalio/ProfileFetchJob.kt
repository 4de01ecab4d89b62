/*
 * Polls for a QbotControlProfile every 2 seconds, capping each attempt at 15 seconds, until a
 * result whose resolved state is the owner object itself arrives. A timeout is a
 * CancellationException, so it ends the poll too. Other failures are kept in lastError and
 * retried, unless the scope check fails or the status is 4xx.
 */
package app.cytalio

import app.feedback.UnexpectedStatusException
import app.session.ValueSupplier
import com.alnevio.mobile.features.qbot.QbotControlProfile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class ProfileFetchJob(private val scope: QbotBot, private val owner: WorkState) {
    private var lastError: Exception? = null

    suspend fun run(): QbotControlProfile {
        while (true) {
            this.lastError = null
            delay(2000L)
            var result: QbotControlProfile? = null
            try {
                // Cancellation always ends the poll; other failures lead to another attempt.
                result = withTimeout(15000L, SourceAwaiter(this.scope, null))
            } catch (e: CancellationException) {
                throw e
            } catch (e2: Exception) {
                this.lastError = e2
                // A failed scope check stops polling with a CancellationException instead of
                // retrying.
                if (!this.scope.checkScope(ValueSupplier(15))) {
                    throw CancellationException("QBot scope changed")
                }
                val lastError = this.lastError
                // Client errors (4xx) are not retried.
                if (lastError is UnexpectedStatusException && lastError.code >= 400 && lastError.code < 500) {
                    throw lastError
                }
            }
            // Identity comparison: an equal but distinct state does not end the loop, and a null
            // result goes round again after the delay.
            if (result != null && result.resolveState() === this.owner) {
                return result
            }
        }
    }
}
