package app.chat

import app.session2.RemoteDeviceRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The device settings sheet's "settings-events" collector: the repository's settings
 * invalidations (pushed settings changes) for [deviceId], handled by [EventFilterCollector] kind 0
 * in the sheet's [scope]. Runs until the sheet's effect is cancelled.
 */
internal class PreviewLoadFlow(
    private val repository: RemoteDeviceRepository,
    private val deviceId: String?,
    private val scope: CoroutineScope,
    private val editor: DeviceState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        repository.sourceInvalidations.collect(EventFilterCollector(deviceId, scope, editor, 0))
    }
}
