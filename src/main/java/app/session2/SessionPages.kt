@file:JvmName("SessionPages")

package app.session2

import app.auth3.AuthSessionManager
import app.feedback.DecodingException
import app.model.AllDevice
import app.model.CliDevice
import app.model.ConversationThreadPage
import app.model.IdeDevice
import app.model.LogicalProjectGroupsPage
import app.model.LogicalProjectGroupsQuery
import app.model.RemoteEnvironment
import app.model.RemoteSessionQuery
import app.model.ProjectSessionGroup
import app.model.RuleListEntity
import app.model.ProjectSessionGroupsQuery
import app.model.SessionGroupsQuery
import app.model.SessionScope
import app.model.SessionGroupsResult
import com.alnevio.mobile.data.repositories.ControlLogicalProjectGroupsResponse
import com.alnevio.mobile.data.repositories.ControlSessionGroupsResponse
import com.alnevio.mobile.data.repositories.ControlSessionsResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException

/** The session list of the signed-in account on the app's service. */
const val SESSION_LIST_PATH = "/api/v1/remote/sessions"

/**
 * One page of the session list: GET [path] with the query's paging ("offset", "limit"), archive
 * filter (archived only: "status=archived", else "exclude_status=archived"), the environment of a
 * one-environment device scope ("environment_id") and pin filter ("pinned"). The rows are split
 * into session summaries (for [userID]) and voice conversations in the server's order; without the
 * server's "has_more" a full page counts as having more.
 */
suspend fun RemoteSessionRepository.loadSessions(
    request: RemoteSessionQuery,
    path: String,
    userID: String = "",
): ConversationThreadPage {
    val query = linkedMapOf("offset" to request.offset.toString(), "limit" to request.limit.toString())
    if (request.archivedOnly) query["status"] = "archived" else query["exclude_status"] = "archived"
    val environmentIds = when (val scope = request.scope) {
        is AllDevice -> scope.environmentIds
        is CliDevice -> scope.environmentIds
        is IdeDevice -> scope.environmentIds
        else -> emptyList()
    }
    environmentIds.singleOrNull()?.let { query["environment_id"] = it }
    request.pinned?.let { query["pinned"] = it.toString() }
    val response = apiClient.executeRequest(path, query)
    val page = try {
        moshi.adapter(ControlSessionsResponse::class.java).fromJson(response.body)
    } catch (e: JsonDataException) {
        throw DecodingException(e)
    } catch (e: JsonEncodingException) {
        throw DecodingException(e)
    } ?: throw DecodingException(JsonDataException("Empty session list"))
    val snapshot = partitionSessions(page.data, userID, emptyMap())
    return ConversationThreadPage(
        snapshot.threads,
        page.hasMore ?: (page.data.size >= request.limit),
        request.offset + page.data.size,
        page.hasMore,
        snapshot.voiceConversations,
        snapshot.orderedSessionIDs,
    )
}

/**
 * The grouped list's section source (ChatViewModel.cacheAdapter): the signed-in account's logical project groups; each
 * fetched page is kept in the account's conversation cache when [cache] is the app's session repository, and read
 * back from it when the service cannot be reached.
 */
@JvmOverloads
fun logicalProjectGroupsSource(
    repository: RemoteSessionRepository,
    auth: AuthSessionManager,
    cache: app.account.AccountApi? = null,
): suspend (LogicalProjectGroupsQuery) -> LogicalProjectGroupsPage = { query ->
    try {
        repository.getLogicalProjectGroups(query, auth.currentSession?.user?.id.orEmpty())
            .also { page -> (cache as? app.data.SessionRepository)?.cacheProjectGroups(page, logicalGroupsScopeKey(query)) }
    } catch (error: java.io.IOException) {
        // Unreachable service: the groups cached by the last fetch of the query (LogicalGroupLoader), else the failure.
        (cache as? app.data.SessionRepository)?.loadCachedProjectGroups(query) ?: throw error
    }
}

/** The cache key of a grouped list query's scope: the scope (a fixed scope by its class) and the online filter. */
internal fun logicalGroupsScopeKey(query: LogicalProjectGroupsQuery): String = logicalGroupsScopeKey(query.scope, query.onlineOnly)

/** [logicalGroupsScopeKey] of a scope and its online filter (ChatMonitor.scopeKeyFor, the cached groups' read). */
internal fun logicalGroupsScopeKey(scope: app.model.SessionScope, onlineOnly: Boolean): String {
    val text = scope.toString()
    val name = if ('@' in text) scope.javaClass.name else text
    return "logical_projects|$name|online=$onlineOnly"
}

/** The home list's page source (ChatViewModel.sessionPageSource): the signed-in account's sessions from [repository]. */
fun sessionPageSource(
    repository: RemoteSessionRepository,
    auth: AuthSessionManager,
): suspend (RemoteSessionQuery) -> ConversationThreadPage = { query ->
    repository.loadSessions(query, SESSION_LIST_PATH, auth.currentSession?.user?.id.orEmpty())
}

/**
 * One page of the session list grouped by logical project: GET /api/v1/remote/sessions/grouped with
 * "group_by=logical_project", the query's paging ("offset", "limit", "limit_per_group"), "online_only" when asked and
 * the environment of a one-environment device scope; the groups mapped for [userID] ([mapLogicalProjectGroups]).
 */
suspend fun RemoteSessionRepository.getLogicalProjectGroups(query: LogicalProjectGroupsQuery, userID: String): LogicalProjectGroupsPage {
    val params = linkedMapOf(
        "group_by" to "logical_project",
        "offset" to query.offset.toString(),
        "limit" to query.limit.toString(),
        "limit_per_group" to query.limitPerGroup.toString(),
    )
    val groups = requestGroups(params, query.onlineOnly, query.scope, ControlLogicalProjectGroupsResponse::class.java)
    return mapLogicalProjectGroups(query, groups, userID, emptyMap<String, RemoteEnvironment>())
}

/**
 * The account's sessions grouped by environment: GET /api/v1/remote/sessions/grouped with "group_by=environment",
 * "limit_per_group", "online_only" when asked and the environment of a one-environment device scope; each group's
 * sessions mapped for [userID] (the form GroupListLoader gives project groups).
 */
suspend fun RemoteSessionRepository.fetchSessionGroups(query: SessionGroupsQuery, userID: String): SessionGroupsResult {
    val params = linkedMapOf("group_by" to "environment", "limit_per_group" to query.limitPerGroup.toString())
    val groups = requestGroups(params, query.onlineOnly, query.scope, ControlSessionGroupsResponse::class.java)
    return SessionGroupsResult(groups.groups.map { ProjectSessionGroup(it.key, mapSessions(it.sessions, userID, emptyMap()), it.hasMore ?: false) })
}

/**
 * The account's sessions grouped by project (ChatViewModel.sessionGroups): GET /api/v1/remote/sessions/grouped with
 * "group_by=project", the projects asked for ("project_names", comma-joined), "limit_per_group", "non_cloud_only" and
 * "online_only" when asked; each group's sessions mapped for [userID]. The parameter names are a guess after
 * [fetchSessionGroups]'s.
 */
suspend fun RemoteSessionRepository.fetchProjectSessionGroups(query: ProjectSessionGroupsQuery, userID: String = ""): SessionGroupsResult {
    val params = linkedMapOf("group_by" to "project", "limit_per_group" to query.limitPerGroup.toString())
    if (query.projectNames.isNotEmpty()) params["project_names"] = query.projectNames.joinToString(",")
    if (query.nonCloudOnly) params["non_cloud_only"] = "true"
    val groups = requestGroups(params, query.onlineOnly, query.scope, ControlSessionGroupsResponse::class.java)
    return SessionGroupsResult(groups.groups.map { ProjectSessionGroup(it.key, mapSessions(it.sessions, userID, emptyMap()), it.hasMore ?: false) })
}

/**
 * GET /api/v1/remote/sessions/grouped (the grouped list, as GroupedSessionsFetch asks it) with [params], "online_only"
 * when asked and the environment of a one-environment device [scope], decoded as [type].
 */
private suspend fun <T> RemoteSessionRepository.requestGroups(params: MutableMap<String, String>, onlineOnly: Boolean, scope: SessionScope, type: Class<T>): T {
    if (onlineOnly) params["online_only"] = "true"
    val environmentIds = when (scope) {
        is AllDevice -> scope.environmentIds
        is CliDevice -> scope.environmentIds
        is IdeDevice -> scope.environmentIds
        else -> emptyList()
    }
    environmentIds.singleOrNull()?.let { params["environment_id"] = it }
    val response = apiClient.executeRequest("/api/v1/remote/sessions/grouped", params)
    return try {
        moshi.adapter(type).fromJson(response.body)
    } catch (e: JsonDataException) {
        throw DecodingException(e)
    } catch (e: JsonEncodingException) {
        throw DecodingException(e)
    } ?: throw DecodingException(JsonDataException("Empty session list"))
}

// FetchAndNotifyCoroutine's fetch.
/** The project groups of [query] (GET /api/v1/remote/sessions/grouped, [fetchProjectSessionGroups]) as their [RuleListEntity]. */
suspend fun RemoteSessionRepository.fetchGroupedSessions(query: ProjectSessionGroupsQuery, userID: String): RuleListEntity =
    RuleListEntity((fetchProjectSessionGroups(query, userID).groups as List<*>).filterIsInstance<ProjectSessionGroup>())
