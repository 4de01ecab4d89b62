package app.liveactivity

internal class DeviceRefreshJob(
    private val manager: LiveActivityTokenManager,
) {
    /**
     * A null device ID is passed through unchanged to the retry.
     */
    suspend operator fun invoke(deviceId: String?) {
        manager.retryPendingDelete(deviceId = deviceId)
    }
}
