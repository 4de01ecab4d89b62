/*
 * Walks the tracker's queue, passing each request that shouldObserve accepts and whose probe
 * reports complete to handleCompletion; any failure is logged by exception class name only.
 */
package app.session2

import app.diagnostics.AppLogger

/** Drains the tracker's queue and hands each completed task back to the tracker. */
internal class ObservationTaskCoroutine(
    val tracker: CompletionTracker,
) {
    suspend fun invoke() {
        val inFlight = tracker.inFlight
        for (request in tracker.queue) {
            try {
                if (tracker.shouldObserve(request.primaryKey, request.secondaryKey)) {
                    if (request.probe.isComplete()) {
                        tracker.handleCompletion(request)
                    }
                }
            } catch (exception: Exception) {
                AppLogger.warn("Nimbus.State", "task_completion_observation_failed error_type=" + exception.javaClass.simpleName)
            } finally {
                // Runs for every request, whether it was skipped, completed or failed, so inFlight
                // drops by exactly one per iteration.
                inFlight.decrementAndGet()
            }
        }
    }
}
