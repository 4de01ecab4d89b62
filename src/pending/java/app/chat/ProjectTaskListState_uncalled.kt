package app.chat

// 承载项目与任务列表相关的数据对象。
data class ProjectTaskListState(
    val automation: WorkLogData,
    val collapsedKeys: MutableSet<String>,
    val pinnedThreads: List<Path>,
    val pinnedVoiceConversations: MutableList<Any?>,
    val pinnedOrderedSessionIDs: List<String>,
    val isPinnedCollapsed: Boolean,
    val sections: List<ProjectSection>,
    val managedDevices: List<ManagedDevice>,
    val hasMoreProjects: Boolean,
    val isLoadingMoreProjects: Boolean,
    val error: VersionLabelCalculator?,
)
