package app.chat

import app.model.ConversationThread
import com.alnevio.mobile.domain.entities.RemoteDevice

// 承载项目与任务列表相关的数据对象。
internal data class ProjectTaskListState(
    val automation: AutomationHomeSection,
    val collapsedKeys: MutableSet<String>,
    val pinnedThreads: List<ConversationThread>,
    val pinnedVoiceConversations: MutableList<Any?>,
    val pinnedOrderedSessionIDs: List<String>,
    val isPinnedCollapsed: Boolean,
    val sections: List<ProjectSectionState>,
    val managedDevices: List<RemoteDevice>,
    val hasMoreProjects: Boolean,
    val isLoadingMoreProjects: Boolean,
    val error: ErrorMessage?,
)
