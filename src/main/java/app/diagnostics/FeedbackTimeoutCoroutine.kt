/*
 * Suspend block that has the crash feedback reporter process pending native crashes, passing
 * 8000L.
 */
package app.diagnostics

import kotlinx.coroutines.CoroutineScope

internal class FeedbackTimeoutCoroutine(val owner: ConfigHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.crashFeedbackReporter.processPendingNativeCrashes(8000L)
    }
}
