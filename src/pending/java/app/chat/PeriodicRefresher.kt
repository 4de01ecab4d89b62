package app.chat

internal class PeriodicRefresher(private val refresher: DeviceState) {
    /**
     * Delegates one refresh pass to the DeviceState.
     */
    suspend fun run() = refresher.refresh()
}
