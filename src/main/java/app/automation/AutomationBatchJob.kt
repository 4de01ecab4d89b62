/*
 * Waits for every batch job, then the optional follow-up and final jobs, in that order, and then
 * clears the device notice.
 */
package app.automation

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield
import kotlinx.coroutines.Job

private class AutomationBatchJob(
    private val jobs: List<Job>,
    private val followUp: Job?,
    private val finalJob: Job?,
    private val generation: Long,
    private val viewModel: AutomationViewModel2,
    private val version: Long
) {
    suspend fun run() {
        try {
            yield()
            for (job in jobs) {
                job.join()
            }
            followUp?.join()
            finalJob?.join()
        } finally {
            if (stillCurrent(generation, version))
                viewModel.mutableState.update { it.copy(deviceNotice = null) }
        }
    }

    private fun stillCurrent(generation: Long, version: Long): Boolean =
        generation == viewModel.baseVersion && version == viewModel.revision
}
