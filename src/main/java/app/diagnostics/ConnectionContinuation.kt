package app.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The crash handler's silent feedback step (CrashReportCallback kind 0), run blocking on the
 * crashing thread: it uploads the report of [error] on [threadName] through [uploader].
 */
internal class ConnectionContinuation(
    private val uploader: CrashFeedbackUploader,
    private val threadName: String,
    private val error: Throwable,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = uploader.uploadSilentFeedback(threadName, error)
}
