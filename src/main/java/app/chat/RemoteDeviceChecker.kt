package app.chat

import com.alnevio.mobile.domain.entities.RemoteDevice

internal class RemoteDeviceChecker(
    private val enabled: Boolean,
    private val checker: DeviceState,
    private val remoteDevice: RemoteDevice,
    private val context: DeviceProfileDraft,
) {
    /**
     * When disabled (nothing edited), the check always passes without saving the profile.
     */
    suspend operator fun invoke(): Boolean =
        if (enabled) DeviceState.saveDevice(checker, remoteDevice, context) else true
}
