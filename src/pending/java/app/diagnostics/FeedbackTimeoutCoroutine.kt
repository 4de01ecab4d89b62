package app.diagnostics

import kotlinx.coroutines.CoroutineScope

class FeedbackTimeoutCoroutine(val owner: MarkReadJobBody) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits at most 8000 ms for pending native crash reports.
        owner.f.processPendingNativeCrashes(8000L)
    }
}
