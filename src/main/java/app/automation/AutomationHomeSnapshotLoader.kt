/*
 * Loads one page of cloud automation sessions and groups them with their members into a home page
 * result. The account and permission are checked before any request, and permission is checked
 * again after the account is refreshed at the end. Members load concurrently in the passed scope
 * while the session list is fetched with retry. That list is decoded on the API's configured
 * context and then grouped on the default dispatcher.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.sessions.automations.CloudSessionMembersResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class AutomationHomeSnapshotLoader(
    private val repository: AutomationSessionRepository,
    private val pageOffset: Int,
) : suspend (CoroutineScope) -> CloudAutomationHomePage {
    override suspend fun invoke(scope: CoroutineScope): CloudAutomationHomePage {
        val session = repository.requireAccount()
        check(repository.hasPermission()) { "PermissionDenied" }
        // One limit/offset map drives both the members load and the session query, so both cover
        // the same page.
        val paging = mapOf("limit" to "100", "offset" to pageOffset.toString())
        val members = scope.async { repository.loadSessionMembers(pageOffset, paging) }
        val query = paging + mapOf(
            "task_type" to "automation",
            "environment_type" to "cloud",
            "exclude_status" to "archived",
            "sort_by" to "updated_at",
        )
        val api = repository.api
        val url = api.buildRequestUrl("/api/v1/qcloud/cloud-sessions", query)
        val response = api.requestWithRetry(
            "/api/v1/qcloud/cloud-sessions",
            true,
            true,
        ) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val body = response.body
        val sessionResponse: CloudSessionMembersResponse = withContext(api.config) {
            MembersDecodeLambda(api, body).invoke(this)
        }
        // Throws IllegalArgumentException for a page over the 100 limit, or for an empty page
        // still flagged as having more.
        require(
            sessionResponse.data.size <= 100 &&
                !(sessionResponse.hasMore && sessionResponse.data.isEmpty())
        )
        val membersBySession = members.await()
        val groups = withContext(Dispatchers.Default) {
            groupCloudSessions(sessionResponse, membersBySession, session)
        }
        repository.refreshAccount(session)
        check(repository.hasPermission()) { "PermissionDenied" }
        AppLogger.log(
            LogLevel.INFO,
            "Lumen.State",
            "automation_home_snapshot groups=${groups.size} sessions=${sessionResponse.data.size}",
            null,
        )
        // The next offset adds this page's count to the starting offset, e.g. offset 100 with 37
        // sessions gives 137.
        return CloudAutomationHomePage(
            groups,
            sessionResponse.data.size + pageOffset,
            sessionResponse.hasMore,
        )
    }
}
