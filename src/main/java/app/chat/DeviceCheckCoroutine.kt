/*
 * Runs the remote device check and the pending check concurrently in the caller's scope. The
 * result is true only when both checks return true.
 */
package app.chat

import com.alnevio.mobile.domain.entities.RemoteDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class DeviceCheckCoroutine(
    private val forced: Boolean,
    private val repository: DeviceState,
    private val device: RemoteDevice,
    private val session: DeviceProfileDraft,
    private val notify: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val check = scope.async { RemoteDeviceChecker(forced, repository, device, session)() }
        val pending = scope.async { PendingCheckCoroutine(repository = repository, notify = notify)() }
        // Both checks are awaited before combining, so a false from one still waits for the other
        // to finish.
        val checked = check.await()
        val pendingOk = pending.await()
        return checked && pendingOk
    }
}
