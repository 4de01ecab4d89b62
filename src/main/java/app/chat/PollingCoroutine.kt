package app.chat

internal class PollingCoroutine(
    private val channel: DeviceState
) {
    /**
     * Each call refreshes once. There is no loop or delay here.
     */
    suspend fun run() {
        channel.refresh()
    }
}
