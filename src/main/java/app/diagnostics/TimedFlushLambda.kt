/*
 * Runs the same upload as FlushLambda, cancelled with a TimeoutCancellationException after 8
 * seconds.
 */
package app.diagnostics

import kotlinx.coroutines.withTimeout

internal class TimedFlushLambda(
    private val flusher: CrashFeedbackUploader,
    private val reason: String,
    private val cause: Throwable
) {
    suspend fun run() = withTimeout(8_000L) {
        FlushLambda(flusher, reason, cause).invoke(this)
    }
}
