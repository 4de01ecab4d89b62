package app.chat

import android.content.Context
import app.api.ConversationApi
import java.util.ArrayList

/**
 * The returned suspend lambda forces appContext non-null when it runs, so passing null fails then,
 * not at creation.
 */
fun LoadArtifactsCoroutine(
    loader: ConversationApi,
    sessionKey: String,
    appContext: Context?,
    fileList: ArrayList<*>,
    holder: PreparedAttachmentSnapshot
): suspend () -> Unit = {
    uploadAttachments(
        loader,
        sessionKey,
        appContext!!,
        fileList,
        holder.files
    )
}
