package app.chat

/**
 * Asks the poller to refresh its devices, with both options at their defaults (the call's mask 3).
 */
internal class DelayedRefreshRunner(private val poller: DeviceState) {
  suspend fun run() {
    poller.refreshDevices()
  }
}
