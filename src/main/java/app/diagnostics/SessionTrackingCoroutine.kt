package app.diagnostics

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow

/** Feeds every page route emitted by [pageFlow] into [owner]'s page path. */
internal suspend fun runSessionTracking(pageFlow: Flow<*>, owner: CrashInitializer) {
    // Suspends until the collected flow completes or the caller is cancelled.
    pageFlow.distinctUntilChanged().collect(SessionTrackingCollector(owner, 0))
}
