package app.chat

/**
 * The chat screen's scroll and layout defaults, in dp (callers convert them with the screen's density).
 */
object ScrollDefaults {

    /**
     * The draft after a suggested reply is added to it (UserActionHandler's append mode): the text alone when the
     * draft is blank, else after the draft on a new line.
     */
    @JvmStatic
    fun appendDraftText(current: String, text: String): String =
        if (current.isBlank()) text else current.trimEnd() + "\n" + text

    /** The space between two composer slots. */
    @JvmField
    val defaultPadding: Float = 8f

    /** The gap kept beside the composer's row of slots. */
    @JvmField
    val spacing: Float = 12f

    /**
     * The conversation screen of [thread] (ComposeInvalidator is its restart): the built conversation detail
     * screen for the thread's session, left through [actions]' back, its artifacts opened through the shell's
     * navigator. The layout mode, device name, drafts, events, flags and the first message's target are what its
     * host hands on; the built screen keeps its own draft and connection.
     */
    @JvmStatic
    @JvmName("showConversationDetail")
    @androidx.compose.runtime.Composable
    @Suppress("UNUSED_PARAMETER")
    internal fun showConversationDetail(
        thread: app.model.ConversationThread,
        actions: ConversationDetailActions,
        layoutMode: Int,
        deviceName: String?,
        drafts: ConversationDraftBindings?,
        composerDraft: ComposerDraft?,
        events: ConversationDetailViewEvents?,
        isLoading: Boolean = false,
        isOffline: Boolean = false,
        isReadOnly: Boolean = false,
        initialMessageTarget: app.session3.InitialUserMessageTarget? = null,
    ) {
        ConversationDetailScreen.Content(thread.id, actions.onBack, LocalConversationNavigator.current)
    }

    // ---- The new task's workspace, applied by NullableDispatchCoroutine ----

    /**
     * A new task (no thread yet) takes [target]'s workspace: its product, environment and project are logged as the
     * task's start event, and [drafts] are the composer's pending drafts. Guess: [previous] is the target the
     * composer showed before; the frame passes the same target twice.
     */
    @JvmStatic
    fun applyWorkspaceSelection(vm: SessionController, target: NewTaskTarget, previous: NewTaskTarget?, drafts: List<*>) {
        if (target == previous && drafts.isEmpty()) return
        vm.logTaskEvent(
            "workspace_selected",
            mapOf("product" to target.product.name, "environment_id" to target.environmentId, "drafts" to drafts.size),
        )
    }


    /** The picker list's spacing defaults, [defaultPadding] and [spacing] (ListFetchCoroutine reads them before it hands a list on). */
    @JvmStatic
    val defaultConfig: Pair<Float, Float> get() = defaultPadding to spacing
}
