package app.cytalio

import java.util.UUID

// What app.cytalio.OpenSessionCoroutine calls, written from that one caller (no file
// holds these classes; the shapes are guesses): a view model whose repository resolves a given session or opens a
// new one, listed or ephemeral (kept out of the list), for a request made at its start time.

/** The view model OpenSessionCoroutine opens its session through. */
class SessionViewModel(val repository: SessionOpenRepository = SessionOpenRepository())

/** A new session's request: when it started, the view model asking, and its kind. */
class SessionRequest(val startTime: Long, val viewModel: SessionViewModel, val kind: Int)

/** What an open gave: the session's id (none when a given id names no session) and whether it is ephemeral. */
data class SessionOpenResult(val sessionId: String?, val ephemeral: Boolean = false)

/** The sessions opened here, by id, with their start times; the ephemeral ones are kept apart from the listed ones. */
class SessionOpenRepository {
    val listed = LinkedHashMap<String, Long>()
    val ephemeral = LinkedHashMap<String, Long>()

    suspend fun resolveRoute(sessionId: String): SessionOpenResult =
        SessionOpenResult(sessionId.takeIf { it in listed || it in ephemeral }, sessionId in ephemeral)

    suspend fun openSessionEphemeral(request: SessionRequest): SessionOpenResult = openSession(request, false)

    /** Opens a new session for [request]: in the list when [listed], else ephemeral. */
    suspend fun openSession(request: SessionRequest, listed: Boolean): SessionOpenResult {
        val id = UUID.randomUUID().toString()
        (if (listed) this.listed else ephemeral)[id] = request.startTime
        return SessionOpenResult(id, !listed)
    }
}
