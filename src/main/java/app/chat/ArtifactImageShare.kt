package app.chat

import android.content.Context
import app.chat.ui.ArtifactViewerItem
import app.model.ArtifactAccessMode
import app.model.ArtifactLocalFile
import app.model.ConversationArtifactContent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shares an artifact image page's content ([data], AuthorizeFlow) when [mode] lets an artifact leave the app: its
 * bytes go to a share copy under the conversation images' cache folder (the conversation file provider's path), keyed
 * by [scope] and the cache lease's [generation] (a null lease shares under 0), and out through the system share sheet.
 * Content with no bytes is fetched first through [authorize], which hands the item it resolved to [onAuthorized].
 * Guesses: the call shares (as the image page's share button hands it on), and where the copy is kept.
 */
internal suspend fun ComposeRenderers.loadArtifact(
    context: Context,
    data: ConversationArtifactContent,
    generation: Long?,
    scope: String,
    mode: ArtifactAccessMode,
    authorize: suspend ((ArtifactViewerItem) -> Unit) -> ArtifactLocalFile?,
    onAuthorized: (ArtifactViewerItem) -> Unit,
) {
    if (!mode.isAvailable()) return
    val file = withContext(Dispatchers.IO) {
        if (data.data.isEmpty()) {
            authorize(onAuthorized)?.localFile
        } else {
            File(context.cacheDir, "conversation_images/share/$scope-${generation ?: 0L}/${File(data.filename).name}").apply {
                parentFile?.mkdirs()
                writeBytes(data.data)
            }
        }
    } ?: return
    withContext(Dispatchers.Main) { FileActions.shareFile(context, file, data.mimeType) }
}
