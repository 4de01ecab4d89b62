package app.chat

import com.alnevio.mobile.domain.entities.RemoteDevice

internal class RemoteDeviceChecker(
    private val enabled: Boolean,
    private val checker: ComposerController2,
    private val remoteDevice: RemoteDevice,
    private val context: DeviceProfileDraft?,
) {
    /**
     * When disabled, the check always passes without calling verify.
     */
    suspend operator fun invoke(): Boolean =
        if (enabled) ComposerController2.verify(checker, remoteDevice, context) else true
}
