package app.chat

/**
 * The chat screen's scroll and layout defaults, in dp (callers convert them with the screen's density).
 */
object ScrollDefaults {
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
}
