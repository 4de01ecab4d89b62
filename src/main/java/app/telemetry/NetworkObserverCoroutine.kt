/*
 * Collects the owner's connectivity flow through a CallbackRouter until cancelled. Any other
 * failure is recorded under "network_observer_failed", and observation ends.
 */
package app.telemetry

import app.bridge.CallbackRouter
import java.util.concurrent.CancellationException

class NetworkObserverCoroutine(private val owner: TelemetryManager) {
    suspend fun run() {
        try {
            owner.network.get().connectedState.collect(CallbackRouter(27, owner))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            owner.recorder.addToStage(1L, "network_observer_failed")
        }
    }
}
