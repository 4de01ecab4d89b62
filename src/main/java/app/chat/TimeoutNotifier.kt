/*
 * After 170 seconds, shows the host-provided message through the toast handler, if one is set. Ten
 * seconds later, it releases the host.
 */
package app.chat
import network.protocol.Navigation

import kotlinx.coroutines.delay

internal class TimeoutNotifier(
    private val host: VoiceRecordingController
) {
    suspend fun run() {
        delay(170_000L)
        val message = host.stringProvider(2131888208) as String
        Navigation.toastHandler?.invoke(message)
        delay(10_000L)
        host.release()
    }
}
