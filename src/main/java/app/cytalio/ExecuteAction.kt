/*
 * Runs an ExecuteRequest for the source inside withValidSession, keyed by the state's scope, and
 * returns the request's result.
 */
package app.cytalio

internal class ExecuteAction(private val session: SessionManager, private val state: SourceKey, private val source: String) {
    suspend operator fun invoke(): Any? =
        session.sessions.withValidSession(
            sessionToken = state.scope,
            block = ExecuteRequest(session, state, source, null, 1),
        )
}
