/*
 * Runs one stream connection attempt for the conversation view model. It marks the state
 * CONNECTING, bumps the event epoch and collects the repository's event stream. On exit it decides
 * whether to reset the backoff and logs why the stream closed. A 400 status becomes
 * QueueException, while cancellation and other errors propagate after the finally block.
 */
package app.cytalio

import android.os.SystemClock
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.BackoffTimer
import app.feedback.UnexpectedStatusException
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

internal suspend fun CoroutineScope.StreamConnectJob(
    viewModel: QbotConversationViewModel,
    attemptId: Int,
    account: Account,
    backoff: BackoffTimer
) {
    viewModel.ensureOwnerActive(attemptId, sessionGeneration = account)
    val connectedSnapshot = viewModel.state.value.copy(
        status = ConnectionState.CONNECTING
    )
    viewModel.mutableState.value = connectedSnapshot
    // The new epoch is handed to the poll fallback, and finally advances it once more only if
    // nothing changed it since.
    val eventEpoch = viewModel.epoch + 1
    viewModel.epoch = eventEpoch
    val connectedAtElapsedMillis = SystemClock.elapsedRealtime()
    // A value of -1 means no stream start was recorded; the holder is shared with the poll
    // fallback task.
    val streamStartedAtElapsedMillis = AtomicLong(-1L)
    var cancelled = false
    var completed = false

    try {
        val conversationKey = requireNotNull(viewModel.conversationKey)
        (account as QbotRepository2).streamEvents(cursor = conversationKey, fallback = QbotItemPollTask(streamStartedAtElapsedMillis, this, attemptId, viewModel, eventEpoch, backoff))
            .collect(DraftSyncCollector(viewModel, attemptId, account, backoff))
        completed = true
    } catch (error: CancellationException) {
        cancelled = true
        throw error
    } catch (error: UnexpectedStatusException) {
        if (error.code == 400) {
            throw QueueException()
        }
        throw error
    } finally {
        if (viewModel.epoch == eventEpoch) {
            viewModel.epoch = eventEpoch + 1
        }
        val closedAtElapsedMillis = SystemClock.elapsedRealtime()
        val connectedAtMillis = streamStartedAtElapsedMillis.get()
        // For example, a start at 10,000 ms and a close at 75,000 ms give 65,000 ms, which counts
        // as stable; with no start the result is 0.
        val connectedForMillis = if (connectedAtMillis < 0L) 0L else (closedAtElapsedMillis - connectedAtMillis).coerceAtLeast(minimumValue = 0L)
        val stableConnection = connectedAtMillis >= 0L && connectedForMillis >= 60000L
        // A normal end counts as graceful once connected and the attempt lasted at least a minute
        val gracefulCompletion = completed && connectedAtMillis >= 0L && closedAtElapsedMillis - connectedAtElapsedMillis >= 60000L
        // Cancellation blocks a reset from a stable stream, but a graceful completion still
        // restores initialDelayMillis.
        val shouldResetBackoff = (stableConnection && !cancelled) || gracefulCompletion
        if (shouldResetBackoff) {
            backoff.currentDelayMillis = backoff.initialDelayMillis
        }
        val closeReason = when {
            // A normal end that comes before a full minute is logged as early_eof.
            completed -> if (gracefulCompletion) "graceful_completion" else "early_eof"
            cancelled -> "cancelled"
            else -> "unexpected"
        }
        AppLogger.log(LogLevel.INFO, "Acme.State", "qbot_stream event=closed reason=$closeReason connected_ms=$connectedForMillis stable=$stableConnection backoff_reset=$shouldResetBackoff", null)
    }
}
