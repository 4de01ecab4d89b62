/*
 * Defers uploadAttachments in a suspend lambda until the caller invokes it.
 */
package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import java.util.ArrayList

/**
 * When invoked, appContext must be non-null and both lists must hold the cast element types.
 */
fun LoadArtifactsCoroutine(
    loader: AttachmentStorage,
    sessionKey: String,
    appContext: Context?,
    fileList: ArrayList<*>,
    holder: PreparedAttachmentSnapshot
): suspend () -> Unit = {
    uploadAttachments(
        loader,
        sessionKey,
        appContext!!,
        fileList as List<ConversationFileDraft>,
        holder.files as List<app.model.OutgoingFileAttachment>
    )
}
