@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import app.model.OutgoingFileAttachment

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
