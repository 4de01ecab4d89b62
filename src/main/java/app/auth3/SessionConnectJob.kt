/*
 * Holds the arguments for one session start and passes them unchanged to
 * AuthSessionManager.initializeSession when run.
 */
package app.auth3

import kotlinx.coroutines.Deferred

class SessionConnectJob(
    private val manager: AuthSessionManager,
    private val pair: Pair<*, *>,
    private val deferred: Deferred<*>,
    private val request: ConnectRequest
) {
    suspend fun run() {
        manager.initializeSession(pair, deferred, request)
    }
}
