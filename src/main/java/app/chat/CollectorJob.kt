/*
 * Coroutine body refreshing the repository's desktop source first, then the device state; the
 * passed scope is unused.
 */
package app.chat

import app.session2.RemoteDeviceRepository
import kotlinx.coroutines.CoroutineScope

internal class CollectorJob(
    val source: RemoteDeviceRepository,
    val state: DeviceState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        source.refreshDesktopSource()
        state.refreshDevices()
    }
}
