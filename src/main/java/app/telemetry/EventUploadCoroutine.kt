/*
 * Consumes batches from the dispatcher channel until it closes and submits each one through the
 * client, but only when privacy allows it and the batch belongs to the current session; otherwise
 * the result is REJECTED. Each batch is then paired with its result on flushChannel, and a flush
 * signal follows.
 */
package app.telemetry

import com.alnevio.mobile.app.telemetry.TechnicalEvent
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException

class EventUploadCoroutine(
    private val dispatcher: Channel<TechnicalBatch>,
    private val owner: TelemetryManager,
    private val flushChannel: Channel<Pair<TechnicalBatch, SubmitResult>>,
) {
    suspend fun run() {
        for (batch in dispatcher) {
            val result =
                try {
                    if (owner.isPrivacyAllowed() && owner.matchesCurrentSession(batch)) {
                        owner.client.get().sendBatch(batch.events as List<TechnicalEvent>)
                    } else {
                        SubmitResult.REJECTED
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the loop stops, and any other failure becomes
                    // RETRY.
                    throw e
                } catch (e: Exception) {
                    SubmitResult.RETRY
                }

            flushChannel.send(Pair(batch, result))
            // trySend never suspends, so a signal that cannot be accepted is dropped rather than
            // blocking the loop.
            owner.flushSignal.trySend(Unit)
        }
    }
}
