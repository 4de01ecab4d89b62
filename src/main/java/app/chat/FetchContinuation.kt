/*
 * Reads the owner's cached device settings. It returns null on any failure, including a result
 * that is not a DeviceSettingsSnapshot. It rethrows cancellation.
 */
package app.chat

import app.model.DeviceSettingsSnapshot
import java.util.concurrent.CancellationException

internal class FetchContinuation(private val owner: DeviceState) {
    suspend fun fetch(): DeviceSettingsSnapshot? {
        return try {
            owner.deviceCache() as DeviceSettingsSnapshot
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }
}
