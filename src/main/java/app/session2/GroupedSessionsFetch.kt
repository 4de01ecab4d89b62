package app.session2

import app.model.AuthSession
import app.startup2.TextUtils2
import com.alnevio.mobile.data.repositories.ControlLogicalProjectGroupsResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

/**
 * Single GET of `/api/v1/remote/sessions/grouped` with the given query parameters, sent with
 * the caller's request ID in the `X-Request-Id` header.
 */
suspend fun RemoteSessionRepository.fetchGroupedSessions(authSession: AuthSession, requestID: String, baseURL: String, query: Map<String, String>): ControlLogicalProjectGroupsResponse {
    // The path is fixed, the body is null and no extra parameters are sent, so only query and the
    // request ID vary per call.
    return apiClient.send("/api/v1/remote/sessions/grouped", "GET", baseURL, authSession.accessToken, query, emptyMap(), null, TextUtils2.singletonMap("X-Request-Id", requestID), ControlLogicalProjectGroupsResponse::class.java)
}

// The owner of ServiceCallContinuation2, the frame of its static [page]; written from the
// frame's locals (a query map, the fetch, a flag), a guess: no file calls it.
/** The grouped sessions of [authSession]'s account at [baseURL], one page at a time. */
class GroupedSessionsFetch(val repository: RemoteSessionRepository, val authSession: AuthSession, val baseURL: String) {
    companion object {
        /** The page of [fetch] at [offset] (from the start when null), grouped by project or else by environment. */
        @JvmStatic
        suspend fun page(fetch: GroupedSessionsFetch?, byProject: Boolean, offset: String?): ControlLogicalProjectGroupsResponse? {
            fetch ?: return null
            val query = LinkedHashMap<String, String>()
            query["group_by"] = if (byProject) "project" else "environment"
            offset?.let { query["offset"] = it }
            return fetch.repository.fetchGroupedSessions(fetch.authSession, java.util.UUID.randomUUID().toString(), fetch.baseURL, query)
        }
    }
}
