/*
 * Waits the given delay, then, unless the voice session was stopped meanwhile, clears its
 * reconnecting flag under its lock and connects again.
 */
package app.session2

import kotlinx.coroutines.delay

class DelayThenResumeCoroutine(
    private val delayMillis: Long,
    private val throttle: AsrVoiceSession,
) : suspend () -> Unit {
    override suspend fun invoke() {
        delay(delayMillis)
        synchronized(throttle.lock) {
            if (throttle.stopped) return
            throttle.reconnecting = false
        }
        throttle.connect()
    }
}
