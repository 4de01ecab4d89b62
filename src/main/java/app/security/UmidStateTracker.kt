package app.security

/**
 * The device-identity (UMID) init attempts, one line per environment: an attempt runs at most once at a time, and
 * after a failure a new one waits [RETRY_AFTER_FAILURE_MS]. An attempt that has not answered within
 * [inFlightTimeoutSeconds] no longer holds the line. Times are elapsedRealtime milliseconds.
 */
class UmidStateTracker(private val inFlightTimeoutSeconds: Int) {
    private class EnvState {
        var lastAttempt = 0L
        var inFlight: Long? = null
        var startedAt = 0L
        var lastSuccess: Boolean? = null
        var finishedAt = 0L
    }

    private val states = HashMap<Int, EnvState>()
    private var nextAttempt = 0L

    /** Starts an attempt for [env] and gives its id; null while one runs or within the wait after a failure. */
    @Synchronized
    fun start(env: Int, now: Long): Long? {
        val state = states.getOrPut(env) { EnvState() }
        val running = state.inFlight != null && now - state.startedAt < inFlightTimeoutSeconds * 1000L
        if (running) return null
        if (state.lastSuccess == false && now - state.finishedAt < RETRY_AFTER_FAILURE_MS) return null
        val attempt = ++nextAttempt
        state.lastAttempt = attempt
        state.inFlight = attempt
        state.startedAt = now
        return attempt
    }

    /** Ends attempt [attemptId] of [env]; a result for an attempt that is no longer the running one is dropped. */
    @Synchronized
    fun complete(env: Int, attemptId: Long, success: Boolean, now: Long) {
        val state = states[env] ?: return
        if (state.inFlight != attemptId) return
        state.inFlight = null
        state.lastSuccess = success
        state.finishedAt = now
    }

    /** The SDK's answer to attempt [callbackAttempt], as its init listener reports it. */
    fun recordResult(environment: Int, callbackAttempt: Long, success: Boolean, elapsedRealtime: Long) {
        complete(environment, callbackAttempt, success, elapsedRealtime)
    }

    /** The environment's line for a log: its last attempt, whether one runs, and its last result and age. */
    @Synchronized
    fun describeState(env: Int, now: Long): String {
        val state = states[env] ?: return "attempt=none in_flight=false last_result=none"
        val result = when (state.lastSuccess) {
            null -> "none"
            true -> "success"
            false -> "failure"
        }
        val age = if (state.lastSuccess == null) -1L else now - state.finishedAt
        return "attempt=${state.lastAttempt} in_flight=${state.inFlight != null} last_result=$result result_age_ms=$age"
    }

    companion object {
        const val RETRY_AFTER_FAILURE_MS = 30_000L
    }
}
