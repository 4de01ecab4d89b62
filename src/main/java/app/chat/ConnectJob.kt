package app.chat

import app.session2.RemoteDeviceRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The device settings sheet's "profile-events" collector: the repository's device invalidations
 * (a saved or pushed device change), handled by [EventFilterCollector] kind 1 in the sheet's
 * [scope] for [deviceId] or for every device. Runs until the sheet's effect is cancelled.
 */
internal class ConnectJob(
    private val repository: RemoteDeviceRepository,
    private val deviceId: String?,
    private val scope: CoroutineScope,
    private val editor: DeviceState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        repository.invalidations.collect(EventFilterCollector(deviceId, scope, editor, 1))
    }
}
