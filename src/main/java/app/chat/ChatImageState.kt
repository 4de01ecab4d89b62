package app.chat

import androidx.compose.runtime.mutableStateOf
import app.model.ArtifactLocalFile
import app.model.ConversationArtifactContent
import app.session3.ArtifactLoader

// Written for ImageLoadCoroutine (chat A-K), from its calls: a chat image's load state. Guess: ArtifactQuery's
// number is the query's page size as the frame passes it; the image is one file, so it is not read.

/** A query of an image's artifact files; [limit] is how many the frame asks for. */
internal class ArtifactQuery(val limit: Int)

/** A chat image's files, read through [loader] from the session's artifacts. */
internal class ChatImageArtifacts(
    private val loader: ArtifactLoader,
    private val sourcePath: String,
    private val displayName: String,
) {
    /** The image's local file, from the cache or fetched. */
    suspend fun query(@Suppress("UNUSED_PARAMETER") query: ArtifactQuery): ArtifactLocalFile =
        loader.loadArtifactFile(sourcePath, displayName, null)
}

/**
 * A chat image (at [sourcePath] of the session's artifacts, shown as [displayName]): its preview and full bytes as
 * ImageLoadCoroutine loads them, whether a load failed ([loading] set again) and whether it ended with nothing to show.
 */
internal class ChatImageState(loader: ArtifactLoader, private val sourcePath: String, private val displayName: String) {
    val artifacts = ChatImageArtifacts(loader, sourcePath, displayName)
    val result = mutableStateOf<ConversationArtifactContent?>(null)
    val thumbnail = mutableStateOf<ConversationArtifactContent?>(null)
    val loading = mutableStateOf(false)
    val resolved = mutableStateOf(false)

    /** Loads the image's bytes as its preview. */
    suspend fun loadPreview(loader: ArtifactLoader) {
        thumbnail.value = loader.loadContent(sourcePath, displayName, null)
    }

    /** The image shown now: the full bytes once read, else the preview. */
    fun currentImage(): ConversationArtifactContent? = result.value ?: thumbnail.value
}
