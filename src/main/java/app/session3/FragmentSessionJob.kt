package app.session3

import app.chat.SessionController

internal class FragmentSessionJob(
    private val host: SessionController,
    private val sessionId: String,
) {
    suspend fun run() {
        // Passes the session id straight to the host's load.
        host.load(sessionId)
    }
}
