package app.session2

import app.account.SecondaryApi
import app.account.VmRefreshResult
import app.model.ConversationThread
import app.model.EnvironmentType
import app.model.RefreshMode
import app.model.TurnsQuery
import app.model.VmHistoryScope

// What SessionRouteCoroutine's routes read (guesses from the names and the paths the
// app's own requests use).

/** A session's VM page path (/api/v1/remote/sessions/{id}/vm/...). */
internal val conversationVmPathRegex = Regex("/api/v1/remote/sessions/[^/]+/vm/.+")

/** A conversation request: a session's events or one of its VM pages. */
internal fun isConversationRequestPath(path: String): Boolean =
    conversationVmPathRegex.matches(path) || Regex("/api/v1/remote/sessions/[^/]+/events").matches(path)

/** The thread's environment type, once known. */
internal val ConversationThread.knownType: EnvironmentType?
    get() = environmentType

/** Whether the thread runs where VM history is kept: a cloud environment. */
internal fun ConversationThread.supportsVm(): Boolean = environmentType == EnvironmentType.CLOUD

/** What the cache holds of a session's VM history. */
internal class StoredVmSession(val hasVm: Boolean)

/** The session's VM history as cached: it has VM history when cached turns are stored for its scope. */
internal suspend fun SecondaryApi.storedSession(scope: VmHistoryScope): StoredVmSession =
    StoredVmSession(latestCachedTurns(scope) != null)

/** One query of the session's VM turns, as an active VM history refresh of the turns it read. */
internal suspend fun SecondaryApi.loadVmHistory(scope: VmHistoryScope, query: TurnsQuery, forceRefresh: Boolean): VmRefreshResult =
    VmRefreshResult(RefreshMode.VM_ACTIVE, queryTurns(scope, query, forceRefresh).turns.mapNotNull { (it as? app.model.VmHistoryTurn)?.turnID }, true)
