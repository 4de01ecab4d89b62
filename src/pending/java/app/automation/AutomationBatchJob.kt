package app.automation

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.yield

private class AutomationBatchJob(
    private val jobs: List<Bd.i0_2>,
    private val followUp: Bd.i0_2?,
    private val finalJob: Bd.i0_2?,
    private val generation: Long,
    private val viewModel: AutomationViewModel2,
    private val version: Long
) {
    suspend fun run() {
        try {
            // Yields first so the launching caller continues before any job work starts.
            yield()
            for (job in jobs) {
                job.r()
            }
            // Jobs run strictly in order; an exception stops the rest.
            followUp?.r()
            finalJob?.r()
        } finally {
            // The device notice is cleared only if no newer refresh or generation has started
            // since.
            if (stillCurrent(generation, version))
                viewModel.mutableState.update { it.copy(deviceNotice = false) }
        }
    }

    private fun stillCurrent(generation: Long, version: Long): Boolean =
        generation == viewModel.generation && version == viewModel.refreshVersion
}
