/*
 * Clears web cookies under the session mutex, optionally first waiting up to five seconds for the
 * session to become ready.
 */
package app.auth3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class DelayedSessionCleanup(
    private val delayEnabled: Boolean,
    private val session: WebSsoSessionManager
) {

    suspend fun run(scope: CoroutineScope) {
        val delayFailure =
            if (delayEnabled) {
                try {
                    withTimeout(5_000) {
                        session.waitForReady()
                    }
                    null
                } catch (e: Exception) {
                    e
                }
            } else {
                null
            }

        val lock = session.mutex
        lock.withLock {
            session.clearWebCookies()
        }
        delayFailure?.let { throw it }
    }
}
