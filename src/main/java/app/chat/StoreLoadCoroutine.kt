/*
 * Loads the device for kind 0, or the device settings for any other kind. Both come from the
 * repository for the given key and target, and the result is returned untyped.
 */
package app.chat

import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext

internal class StoreLoadCoroutine(
    private val kind: Int,
    private val repository: RemoteDeviceRepository,
    private val key: String,
    private val target: RemoteDeviceRequestContext,
) {
    suspend operator fun invoke(): Any? = when (kind) {
        0 -> repository.getDevice(key, target)
        else -> repository.getDeviceSettings(key, target)
    }
}
