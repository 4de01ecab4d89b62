/*
 * Runs the query's AuthStateUpdater through the session's authenticated runner.
 */
package app.chat

import app.model.LogicalProjectGroupsQuery

suspend fun sessionStartCoroutine(session: ChatViewModel, request: LogicalProjectGroupsQuery): Any? {
    return session.runAuthenticated(false, AuthStateUpdater(session, request, null))
}
