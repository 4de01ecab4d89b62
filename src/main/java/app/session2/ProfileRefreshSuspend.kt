/*
 * Opens an event session with the mapped details, commit and the session's access token. The
 * resulting flow goes to flowCollect inside coroutineScope, so this returns only after any
 * children launched there finish.
 */
package app.session2

import app.model.AuthSession
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ProfileRefreshSuspend(
        repository: PushEventParser,
        mappedDetails: String,
        commit: String,
        localRequest: app.model.AuthSession,
        subject: String,
        localStale: Map<String, String>,
        onThreadComplete: FlowCollector<Any?>
) {
    val alnevioEvents = repository.systemEvents
            val flow = alnevioEvents.openSession(
            mappedDetails,
            commit,
            localRequest.accessToken
        )
    coroutineScope {
        flowCollect(repository, subject, localStale, flow, mappedDetails, onThreadComplete)
    }
}
