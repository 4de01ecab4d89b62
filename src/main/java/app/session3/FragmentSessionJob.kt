package app.session3

import androidx.fragment.app.v_2

internal class FragmentSessionJob(
    private val host: v_2,
    private val sessionId: String,
) {
    suspend fun run() {
        // Passes the host and session id straight to v_2.s.
        v_2.s(host, sessionId)
    }
}
