@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import app.model.OutgoingFileAttachment
import androidx.compose.foundation.clickable

// The message sender's file upload and the quick answers' delivery (moved in from ChatMessageUtilsKt_uncalled.kt;
// their decompiled states, ContinuationV and ContinuationC, resume them).

suspend fun uploadAttachments(
    attachmentStorage: AttachmentStorage,
    ownerId: String,
    context: Context,
    attachments: List<ConversationFileDraft>,
    payloads: List<OutgoingFileAttachment>
) {
    // zip stops at the shorter list, so drafts without a matching payload are neither uploaded nor
    // cleaned up.
    attachments.zip(payloads).forEach { (payloadDraft, payload) ->
        try {
            attachmentStorage.uploadDiagnosticsFileFromUri(
                taskId = ownerId,
                fileId = payload.fileId,
                filename = payloadDraft.filename,
                openInput = { context.contentResolver.openInputStream(payloadDraft.uri) }
            )
        } finally {
            // Each draft is cleaned up even when its upload throws; the exception then ends the
            // loop, so later drafts are left untouched.
            payloadDraft.cleanUp()
        }
    }
}

suspend fun loadAndDeliver(
    fetch: suspend () -> List<QuickAnswerOption>?,
    onLoaded: (List<QuickAnswerOption>) -> Unit
) {
    // A null fetch result means nothing is delivered; an empty list is still passed to onLoaded.
    val loaded = fetch() ?: return
    onLoaded(loaded)
}

// A message's attachment section, the one the SettingsLambda restarts, written
// (no file holds it in this shape): one row per file the message carries (its name; a tap hands its file id to
// [onOpenPreview]), a copy toast under them while [copyToast] is set. Guess: the roles of the arguments, from the
// pending piece of the same name; [approvals], [artifacts], the presets and the refresh are read by no row yet.
@androidx.compose.runtime.Composable
@Suppress("UNUSED_PARAMETER")
internal fun renderAttachmentSection(
    message: app.model.Message2,
    environment: app.model.EnvironmentType?,
    hasLoadedSessionDetail: Boolean,
    copyToast: String?,
    approvals: AssistantMessageApprovals,
    onCopySessionFileContent: (String, String) -> Unit,
    artifacts: AssistantMessageArtifacts,
    onRequestSessionContext: (String) -> Unit,
    onOpenSessionOutputPreview: (String) -> Unit,
    enabled: Boolean,
    onSendPreset: (Any) -> Unit,
    onRefreshRemoteSessionOutputs: () -> Unit,
    showsThinkingPlaceholder: Boolean,
) {
    val files = message.content.filterIsInstance<app.model.FileAttachment>().map { it.file }
    androidx.compose.foundation.layout.Column {
        for (file in files) {
            androidx.compose.material3.Text(
                file.displayName,
                modifier = androidx.compose.ui.Modifier.clickable(enabled = enabled && file.fileID != null) {
                    file.fileID?.let(onOpenSessionOutputPreview)
                },
            )
        }
        if (copyToast != null) androidx.compose.material3.Text(copyToast)
    }
}
