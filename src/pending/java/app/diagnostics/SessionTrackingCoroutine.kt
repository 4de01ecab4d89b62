package app.diagnostics

import kotlinx.coroutines.flow.distinctUntilChanged

/** Feeds every page route emitted by [pageFlow] into [owner]'s page path. */
internal suspend fun runSessionTracking(pageFlow: Ed.H_2<*>, owner: CrashInitializer) {
    // Suspends until the collected flow completes or the caller is cancelled.
    pageFlow.distinctUntilChanged().collect(SessionTrackingCollector(owner, 0))
}
