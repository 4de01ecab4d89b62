package app.chat

import androidx.compose.runtime.MutableState
import app.session2.RemoteDeviceRepository

private class ObserveCoroutine(
    private val `this$0`: RemoteDeviceRepository,
    private val `$latestContractVersion`: MutableState<Int?>,
    private val `$latestNegotiationMessage`: MutableState<String?>
) {
    /**
     * Each emission is handed to the collector, which receives both state holders.
     */
    suspend fun run() {
        // The state flow never completes, so this collects for the lifetime of the scope.
        `this$0`.directorySnapshots.collect(StateCollector6(`this$0`, `$latestContractVersion`, `$latestNegotiationMessage`, 2))
    }
}
