package app.automation

import app.model.AutomationSessionIdentity
import app.model.ConversationThread
import app.sessions.AutomationRef
import kotlinx.coroutines.Job

data class AutomationTaskConversationGroup(
    val identity: AutomationSessionIdentity,
    val title: String,
    val visible: AutomationVisibleSessions,
    val latest: ConversationThread?,
    val conversations: List<ConversationThread>,
    val ruleTitle: String? = null,
    val loading: Boolean = false,
    val loadMore: () -> Unit = {},
    val initialHistoryOpen: Boolean = false,
    val loadRunStatus: (String, (CloudAutomationRunStatus?) -> Unit) -> Job = { _, _ -> Job() }
) {
    // The group as HistorySyncJob reads it: its automation (the identity's source, task and
    // environment) and the conversation thread its history belongs to (the latest one).
    val task: AutomationRef get() = AutomationRef(identity.source, identity.taskId, identity.environmentId)
    val thread: ConversationThread? get() = latest
}
