/*
 * Groups cloud sessions that came from automation occurrences by their source automation id and
 * builds one AutomationGroup per id. Each group is made from task summaries stamped with a shared
 * cloud identity and the owner's user id.
 */
package app.automation

import app.model.AutomationSessionIdentity
import app.auth3.CacheGenerationKey
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.features.sessions.automations.CloudSessionMembersResponse

internal suspend fun groupCloudSessions(
    response: CloudSessionMembersResponse,
    names: Map<String, String>,
    owner: CacheGenerationKey,
): List<AutomationGroup> {
    val sessions = response.data
    val ownerId = owner.userId
    // The linked map keeps the groups in the order each automation id first appears.
    val grouped = linkedMapOf<String, MutableList<ControlSessionDTO>>()
    // distinctBy keeps the first session for each sessionId. requireNotNull throws if an
    // occurrence session has no originRefId, which fails the whole grouping.
    sessions.asSequence()
        .filter { it.origin == "automation_occurrence" }
        .distinctBy { it.sessionId }
        .forEach { session ->
            grouped.getOrPut(requireNotNull(session.originRefId)) { mutableListOf() }.add(session)
        }
    return grouped.map { (automationId, automationSessions) ->
        val source = AutomationSessionIdentity(
            "cloud",
            automationId,
            null,
        )
        // updatedAt falls back to createdAt when lastActivityAt is null. The title fallback is
        // null for ids missing from names.
        source.fromSummaries(
            summaries = automationSessions.map { session ->
                val summary = session.toSummary(
                    userID = ownerId,
                    env = null,
                ).toTaskSummary()
                summary.copy(
                    updatedAt = summary.lastActivityAt ?: summary.createdAt,
                    automationSource = "cloud",
                    automationIdentity = source,
                )
            },
            taskTitleFallback = names[automationId],
        )
    }
}
