package app.chat

/**
 * What the conversation screen (showConversationDetail) hands back to its host: leaving, the
 * settings, a prompt that asks for feedback, an artifact or the artifact list to open, a voice
 * conversation's detail to open (by id).
 */
class ConversationDetailActions(
    val onBack: () -> Unit = {},
    val onOpenSettings: () -> Unit = {},
    val onFeedback: (PendingPrompt) -> Unit = {},
    val onOpenArtifact: (Any?) -> Unit = {},
    val onOpenArtifactList: (Any?) -> Unit = {},
    val onOpenVoiceConversationDetail: (String) -> Unit = {},
)

/** The composer's image and file drafts under the names the conversation screen uses. */
typealias ComposerAttachment = ConversationImageDraft

typealias ComposerFile = ConversationFileDraft
