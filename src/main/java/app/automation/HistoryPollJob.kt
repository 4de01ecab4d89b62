package app.automation

import kotlinx.coroutines.delay

class HistoryPollJob(
    private val controller: AutomationThreadStore,
) {
    suspend fun poll() {
        while (true) {
            controller.refresh(false)
            // Waits for the triggered sync to finish before the 60-second delay starts.
            controller.syncJob?.join()
            delay(60_000)
        }
    }
}
