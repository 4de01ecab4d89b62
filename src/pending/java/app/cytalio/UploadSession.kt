package app.cytalio

import app.chat.AttachmentSource
import app.chat.ui.CachedFile
import app.chat.ui.LoadState
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotFile
import java.util.UUID
import kotlinx.coroutines.Job

/**
 * A fresh random upload key is made per instance unless one is passed, so two sessions for the
 * same source still have distinct keys.
 */
class UploadSession(
    val source: AttachmentSource?,
    val botId: String?,
    val uploadKey: String = UUID.randomUUID().toString(),
) {
    var cachedFile: CachedFile? = null
    var fileName: QbotFile? = null
    var thumbnail: String? = null
    var state: QbotArtifactThumbnail? = null
    var job: Job? = null
    /**
     * Each upload begins in Preparing before any job or file is set.
     */
    var loadState: LoadState = LoadState.Preparing
}
