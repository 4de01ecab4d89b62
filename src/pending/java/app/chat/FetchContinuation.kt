package app.chat

import java.util.concurrent.CancellationException

internal class FetchContinuation(private val owner: DeviceState) {
    suspend fun fetch(): SaveDeviceSettingsRequest? {
        return try {
            owner.deviceCache()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        }
    }
}
