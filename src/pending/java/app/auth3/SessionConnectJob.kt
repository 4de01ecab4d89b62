package app.auth3

class SessionConnectJob(
    private val manager: AuthSessionManager,
    private val pair: Pair<*, *>,
    private val deferred: Bd.q_2<*>,
    private val request: ConnectRequest
) {
    /**
     * Delegates directly to the manager with the stored arguments.
     */
    suspend fun run() {
        manager.initializeSession(pair, deferred, request)
    }
}
