package app.chat

data class ConversationDetailViewEvents(
    val onNewTaskDraftBootstrap: ((SessionHolder, SessionController) -> Unit)? = null,
    val onNewTaskTargetChange: ((SessionHolder, SessionController) -> Unit)? = null,
    val onThreadCreated: ((AgiThread) -> Unit)? = null,
    val onCloudThreadCreated: ((AgiThread) -> Unit)? = null,
    val onThreadUpdated: ((AgiThread) -> Unit)? = null,
    val onThreadArchived: ((AgiThread) -> Unit)? = null,
    val onThreadDeleted: ((String) -> Unit)? = null,
    val onInitialCloudSandboxBootConsumed: ((String) -> Unit)? = null,
    val onInitialFreshlyCreatedConsumed: ((String) -> Unit)? = null
)
