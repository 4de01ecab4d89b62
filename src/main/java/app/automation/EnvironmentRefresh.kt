/*
 * Waits for the primary and secondary jobs. If no error is pending and the version and revision
 * still match, it also waits for the view model's refresh job. It then clears listTopRevision, but
 * only if this call's timestamp is still the latest list-top request.
 */
package app.automation

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield

private suspend fun environmentRefresh(
    primaryJob: Job?,
    secondaryJob: Job?,
    pendingError: AutomationTask?,
    startedVersion: Long,
    automation: AutomationViewModel2,
    startedRevision: Long,
    startedTimestamp: Long,
) {
    var failure: Throwable? = null
    try {
        yield()
        primaryJob?.join()
        secondaryJob?.join()
        if (pendingError == null &&
            startedVersion == automation.baseVersion && startedRevision == automation.refreshRevision
        ) {
            automation.refreshJob?.join()
        }
    } catch (error: Throwable) {
        // Catching every Throwable, cancellation included, delays the rethrow until the reset
        // below has run.
        failure = error
    }
    if (startedVersion == automation.baseVersion && startedTimestamp == automation.listTopRequest) {
        automation.mutableState.update { it.copy(listTopRevision = 0) }
    }
    if (failure != null) {
        throw failure
    }
}
