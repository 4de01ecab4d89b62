package app.session2

import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

class ModelRefreshTask(private val refresher: EnvironmentCatalog, private val expected: EventRecord) {
    @Suppress("unused")
    suspend operator fun invoke() {
        // The refresh runs only if the current account still matches the expected record.
        if (refresher.accountProvider.invoke() != expected.name) return
        try {
            refresher.refreshFromNetwork()
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine stops; other failures are only logged.
            throw error
        } catch (error: Exception) {
            AppLogger.info("Nimbus.Network", "model_management_refresh_failed", null)
        }
    }
}
