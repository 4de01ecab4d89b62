/*
 * Reloads legacy devices through the store's kindStore, cast to ConfigProvider, and writes them
 * into legacyDevices only while the given generation still equals legacyDeviceGeneration, logging
 * the outcome.
 */
package app.chat

import app.session2.EnvironmentRepository
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.account.ConfigProvider
import java.util.concurrent.CancellationException

private suspend fun LegacyDeviceRefresher(
    devicesStore: EnvironmentRepository,
    generation: Long,
    configState: ChatViewModel
) {
    val liveDevices = configState.legacyDevices
    try {
        // A kindStore that is not a ConfigProvider throws here, and this is handled as an ordinary
        // failure below.
        val fetchedDevices = (devicesStore.kindStore as ConfigProvider).loadLegacyDevices()
        // Results of an outdated refresh generation are dropped.
        if (generation == configState.legacyDeviceGeneration) {
            liveDevices.value = fetchedDevices
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "legacy_device_refresh_succeeded generation=$generation count=${fetchedDevices.size}",
                null
            )
        }
    } catch (cancellation: CancellationException) {
        // Rethrown so that a cancelled refresh is not logged as a failure.
        throw cancellation
    } catch (throwable: Exception) {
        // For example, generation 3 failing after the counter moved to 4 logs nothing.
        if (generation == configState.legacyDeviceGeneration) {
            AppLogger.warnApp(
                "legacy_device_refresh_failed generation=$generation count=${(liveDevices.value as List<*>).size} error_type=${throwable::class.java.simpleName}"
            )
        }
    }
}
