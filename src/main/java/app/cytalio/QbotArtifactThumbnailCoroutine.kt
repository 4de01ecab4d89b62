package app.cytalio

import android.content.Context
import app.chat.ui.CachedFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QbotArtifactThumbnailCoroutine(
    private val context: Context,
    private val cachedFile: CachedFile,
    private val uploadSession: UploadSession,
    private val requestId: Long,
    private val draftController: ComposerDraftController,
    private val name: String,
    private val marker: Marker,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Loads the local thumbnail on the IO dispatcher, then hands it with the request id to the
     * kind 2 attachment task (dropped there when the attachment was replaced meanwhile).
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val thumbnail = withContext(Dispatchers.IO) { LocalThumbnailLoader(context, cachedFile.file)() }
        if (draftController.attachments[name] === uploadSession) uploadSession.job = null
        AttachmentTask(requestId, draftController, name, uploadSession, thumbnail, 2)()
    }
}
