/*
 * Asks the settings manager to load the repository's devices for one slot.
 */
package app.cytalio

internal class ChangeWaitJob(
    private val store: QbotSettingsManager,
    private val holder: QbotSettingsRepository,
    private val slot: Int,
) {
    suspend fun run() {
        store.loadDevices(holder, slot)
    }
}
