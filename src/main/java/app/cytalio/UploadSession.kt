/*
 * Holds the mutable state of one attachment upload. It keeps the selection client, the bot id and
 * a random UUID key, plus the file, name, thumbnail, job and load state, which are filled in as
 * the upload progresses.
 */
package app.cytalio

import app.chat.ui.CachedFile
import com.alnevio.mobile.core.ui.ConversationAttachmentSelection
import app.chat.ui.LoadState
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotFile
import java.util.UUID
import kotlinx.coroutines.Job

class UploadSession(
    val client: ConversationAttachmentSelection,
    val botId: String?,
    val uploadKey: String = UUID.randomUUID().toString(),
) {
    var pendingRequest: CachedFile? = null
    @JvmField var file: QbotFile? = null
    @JvmField var fileName: String? = null
    @JvmField var thumbnail: QbotArtifactThumbnail? = null
    var job: Job? = null
    /**
     * Each new session starts as Preparing.
     */
    var loadState: LoadState = LoadState.Preparing

    /**
     * This read-only view and setState both go through loadState, which is itself publicly
     * writable.
     */
    val state: LoadState get() = loadState

    fun setState(value: LoadState) {
        loadState = value
    }
}
