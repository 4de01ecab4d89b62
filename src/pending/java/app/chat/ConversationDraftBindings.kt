package app.chat

import app.chat.ConversationImageDraft as ImageDraft
import app.chat.ConversationFileDraft as FileDraft

/**
 * Every field defaults to null, so callers bind only the draft parts they own; the key defaults to
 * "new-task".
 */
data class ConversationDraftBindings(
    val draftMessageText: String? = null,
    val onDraftMessageTextChange: ((String) -> Unit)? = null,
    val draftImageDrafts: List<ImageDraft>? = null,
    val onDraftImageDraftsChange: ((List<ImageDraft>) -> Unit)? = null,
    val draftFileDrafts: List<FileDraft>? = null,
    val onDraftFileDraftsChange: ((List<FileDraft>) -> Unit)? = null,
    val newTaskDraftStateKey: String = "new-task",
    val homeComposer: HomeComposerBinding? = null,
)
