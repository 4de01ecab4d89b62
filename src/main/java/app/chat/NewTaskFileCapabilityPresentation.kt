/*
 * Holds the visible file drafts, whether more files may be added, and an optional submission
 * error.
 */
package app.chat

import app.chat.ConversationFileDraft as IoComposerDraft

internal data class NewTaskFileCapabilityPresentation(
    val visibleDrafts: List<IoComposerDraft>,
    val canAddFiles: Boolean,
    val submissionError: WorkspaceErrorKind?,
)
