package app.chat

import app.model.SessionScope
import kotlin.coroutines.Continuation

/**
 * The home list's refresh as the refresh coordinator's tracked block (SessionListRefresher builds kind 2):
 * the sessions of [scope] reload, as ListRefreshTask2 runs them.
 */
internal class SessionListRefreshBlock(
    private val kind: Int,
    private val scope: SessionScope,
    completion: Continuation<*>?,
    private val viewModel: ChatViewModel,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = viewModel.refreshSessions(scope)
}
