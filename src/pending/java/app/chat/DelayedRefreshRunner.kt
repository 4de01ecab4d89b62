package app.chat

/**
 * Asks the poller for a refresh with the argument 3.
 */
internal class DelayedRefreshRunner(private val poller: DeviceState) {
  suspend fun run() {
    poller.refresh(3)
  }
}
