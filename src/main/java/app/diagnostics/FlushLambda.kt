/*
 * Runs the crash uploader's silent feedback upload with the stored reason and cause.
 */
package app.diagnostics

import kotlinx.coroutines.CoroutineScope

internal class FlushLambda(
    private val flusher: CrashFeedbackUploader,
    private val reason: String,
    private val cause: Throwable
) {
    suspend fun invoke(scope: CoroutineScope) = flusher.uploadSilentFeedback(reason, cause)
}
