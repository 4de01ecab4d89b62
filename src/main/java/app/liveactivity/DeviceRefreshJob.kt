package app.liveactivity

internal class DeviceRefreshJob(
    private val manager: LiveActivityTokenManager,
) {
    /**
     * A null device ID has no pending record to retry.
     */
    suspend operator fun invoke(deviceId: String?) {
        manager.retryPendingDelete(ownerUserId = deviceId ?: return)
    }
}
