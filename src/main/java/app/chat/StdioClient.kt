package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/**
 * A client of a local tool process spoken to over its standard streams: [connect] starts it through [start] unless
 * it is already connected (or [force] asks again), and times the start. Written from its frame
 * (StdioClientContinuation keeps the client, two flags and two times across the start): no file declares the class
 * or says how the process starts, so its owner hands that in.
 */
class StdioClient(private val start: suspend () -> Boolean) {
    /** Whether the last start succeeded. */
    var connected: Boolean = false
        private set

    /** When the last successful start ended (ms), 0 before one. */
    var connectedAtMillis: Long = 0L
        private set

    suspend fun connect(force: Boolean, reason: String?): Boolean {
        if (connected && !force) return true
        val startedAt = System.currentTimeMillis()
        connected = start()
        val endedAt = System.currentTimeMillis()
        if (connected) connectedAtMillis = endedAt
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "stdio_connect reason=$reason force=$force ok=$connected elapsed_ms=${endedAt - startedAt}", null)
        return connected
    }
}
