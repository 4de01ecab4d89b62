/*
 * Bundles the composer's attachment inputs: the enabled flag, the image and file drafts, the
 * processing and preparation state, and optional custom content. The processing indicator takes
 * the processing flag's value unless it is given separately.
 */
package app.chat

import androidx.compose.runtime.Composable

data class ComposerAttachmentState(
    val attachmentsEnabled: Boolean = false,
    val imageDrafts: List<ConversationFileDraft> = emptyList(),
    val fileDrafts: List<ConversationFileDraft> = emptyList(),
    val isAttachmentProcessing: Boolean = false,
    val showAttachmentProcessingIndicator: Boolean = isAttachmentProcessing,
    val attachmentPreparationState: ConversationAttachmentPreparationState = ConversationAttachmentPreparationState(),
    val customContent: (@Composable () -> Unit)? = null,
    val hasCustomContent: Boolean = false,
    val showsRemoteFileStates: Boolean = false,
)
