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
