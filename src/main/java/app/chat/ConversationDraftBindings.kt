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
) {
    // The same bindings under the names the conversation screen (showConversationDetail) reads.
    val text: String? get() = draftMessageText
    val onTextChange: ((String) -> Unit)? get() = onDraftMessageTextChange
    val attachments: List<ImageDraft>? get() = draftImageDrafts
    val onAttachmentsChange: ((List<ImageDraft>) -> Unit)? get() = onDraftImageDraftsChange
    val files: List<FileDraft>? get() = draftFileDrafts
    val onFilesChange: ((List<FileDraft>) -> Unit)? get() = onDraftFileDraftsChange
    /** The key a new draft is kept under until it has a thread. */
    val threadId: String get() = newTaskDraftStateKey
}

/** The new-task composer's draft bindings, under the name the composer's settings callbacks use. */
typealias NewTaskComposingExtras = ConversationDraftBindings
