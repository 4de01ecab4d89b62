package app.automation

import app.model.AutomationSessionIdentity
import app.model.ConversationThread
import app.model.EnvironmentType

// The members the automation home's loader (AutomationHomeSnapshotLoader) and its
// grouping (groupCloudSessions) call, written from their calls.

/**
 * The cloud automations' titles by automation id for the home page at [pageOffset] ([query] its paging): only the
 * first page asks (FetchRuleNamesRequest's mode 0); a failed request gives no names.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun AutomationSessionRepository.loadSessionMembers(pageOffset: Int, query: Map<String, String>): Map<String, String> =
    FetchRuleNamesRequest(pageOffset, this, query).fetch() as Map<String, String>

/** A cloud automation's session as its task's summary: a thread of the cloud environment. */
internal fun ConversationThread.toTaskSummary(): ConversationThread = copy(environmentType = EnvironmentType.CLOUD)

/**
 * The automation's home group over its sessions' [summaries], newest update first; the title is
 * [taskTitleFallback], else the newest session's title.
 */
internal fun AutomationSessionIdentity.fromSummaries(
    summaries: List<ConversationThread>,
    taskTitleFallback: String?,
): AutomationGroup {
    val sorted = summaries.sortedByDescending { it.updatedAt }
    val latest = sorted.firstOrNull()
    val latestCreated = summaries.filter { it.createdAt != null }.maxByOrNull { it.createdAt!! }
    return AutomationGroup(
        identity = this,
        title = taskTitleFallback ?: latest?.title.orEmpty(),
        visible = AutomationVisibleSessions(
            sorted.mapTo(ArrayList()) { it.id },
            sorted.size.toLong(),
            latestCreated?.id,
            sorted.any { it.unread },
            latestCreated?.createdAt,
            latest?.updatedAt,
        ),
        latest = latest,
        conversations = sorted,
    )
}
