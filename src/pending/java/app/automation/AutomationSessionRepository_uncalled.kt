// Members of AutomationSessionRepository (app/automation/AutomationSessionRepository.kt) that no file calls: the cloud
// automation's member-session page (listAutomationMembers, over a SessionMemberPage that no file declares); moved here
// line for line, out of the build.
package app.automation

import app.chat.withNormalizedStatus
import app.state.toSessionItems
import com.alnevio.mobile.features.sessions.automations.CloudSessionMembersResponse

class AutomationSessionRepositoryUncalled {
    suspend fun listAutomationMembers(
        automationId: String,
        accountId: String,
        connectedOnly: Boolean,
        offset: Int,
        limit: Int,
    ): SessionMemberPage {
        val session = requireAccount()
        // The caller names the account it expects, and a mismatch with the signed-in account is
        // treated as a cancellation, not an error.
        if (session.accountId != accountId) throw CancellationException("Account changed")
        if (!hasPermission()) throw IllegalStateException("PermissionDenied")
        require(automationId.isNotBlank() && offset >= 0 && limit in 1..100)
        val query = buildMap {
            put("limit", limit.toString())
            put("offset", offset.toString())
            if (connectedOnly) put("connection_status", "connected")
        }
        val path = "/api/v1/qcloud/cloud-automations/${automationId.encodePathSegment()}/sessions"
        val url = api.buildRequestUrl(path, query)
        val response = api.requestWithRetry(path, true, true) { token -> api.transport.get(url, api.buildHeaders(token, emptyMap())) }
        val members = withContext(api.config) {
            api.moshi.adapter(CloudSessionMembersResponse::class.java).fromJson(response.body) ?: throw IllegalStateException("InvalidResponse")
        }
        val rows = members.sessions
        // A page larger than the limit, or an empty page that still claims more, is rejected; the
        // second case would otherwise page forever at the same offset.
        require(rows.size <= limit && !(members.hasMore && rows.isEmpty()))
        require(rows.none { it.id.isBlank() })
        // Archived and deleted sessions still count towards paging through rows.size, but are
        // hidden from the returned items.
        val visible = rows.filter { it.status !in setOf("archived", "deleted") }
        val items = toSessionItems(visible, accountId, emptyMap()).map { item ->
            val normalized = item.withNormalizedStatus()
            if (normalized.backend.isNullOrBlank()) normalized.copy(backend = "cloud") else normalized
        }
        refreshAccount(session)
        // Permission is checked again after the request, since the profile may change while it was
        // in flight.
        if (!hasPermission()) throw IllegalStateException("PermissionDenied")
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "automation_member_page offset=$offset count=${items.size} more=${members.hasMore}",
            null,
        )
        // Run labels are built from all rows, including hidden ones, and only for the four listed
        // run statuses; any other status gets no label.
        val runLabels = rows.mapNotNull { dto ->
            val label = when (dto.latestRun?.status) {
                "RUNNING" -> 2131886455
                "CANCELLED" -> 2131886449
                "SUCCEEDED" -> 2131886458
                "FAILED" -> 2131886450
                else -> null
            }
            label?.let { dto.id to it }
        }.toMap()
        // The next offset advances by the rows actually returned, not by the requested limit, so a
        // short page does not skip members. For example, offset 40 with 17 rows and more pending
        // gives 57.
        val nextOffset = if (members.hasMore) rows.size + offset else null
        return SessionMemberPage(items, nextOffset, runLabels)
    }
}
