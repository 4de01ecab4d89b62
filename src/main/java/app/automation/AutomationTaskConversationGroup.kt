package app.automation

import app.model.AutomationSessionIdentity
import app.model.ConversationThread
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
)
