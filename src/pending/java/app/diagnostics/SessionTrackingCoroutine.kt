package app.diagnostics

/** Feeds every page route emitted by [pageFlow] into [owner]'s page path. */
internal suspend fun runSessionTracking(pageFlow: Ed.H_2<*>, owner: CrashInitializer) {
    // Suspends until the collected flow completes or the caller is cancelled.
    Ed.x_2.l(pageFlow).collect(SessionTrackingCollector(owner, 0))
}
