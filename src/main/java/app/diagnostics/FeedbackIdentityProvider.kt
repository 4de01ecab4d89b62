/*
 * Builds the feedback identity. It uses the stored mobile device id, or the machine token when
 * that id is missing or blank, for both log ids, and passes on the token itself only as a hash.
 */
package app.diagnostics

import app.session2.MobileDeviceRepository
import java.security.MessageDigest

internal class FeedbackIdentityProvider(
    private val mobileDeviceRepository: MobileDeviceRepository,
    private val deviceIdProvider: MachineTokenProvider,
) {
    fun resolveIdentity(): FeedbackIdentity {
        val machineToken = deviceIdProvider.getOrCreateMachineToken()
        val mobileDeviceId = mobileDeviceRepository.getStoredDeviceId()
            ?.takeIf { it.isNotBlank() }
        val effectiveDeviceId = mobileDeviceId ?: machineToken
        // The hash is lowercase hex of SHA-256 over the token's UTF-8 bytes, prefixed "sha256:",
        // so it is always 71 characters.
        return FeedbackIdentity(
            mobileDeviceId = mobileDeviceId,
            umengLogDeviceId = effectiveDeviceId,
            umengLogUserId = effectiveDeviceId,
            machineTokenHash = MessageDigest.getInstance("SHA-256")
                .digest(machineToken.toByteArray())
                .joinToString(prefix = "sha256:", separator = "") { "%02x".format(it) },
        )
    }
}
