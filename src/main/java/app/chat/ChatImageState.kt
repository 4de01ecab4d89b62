package app.chat

import androidx.compose.runtime.mutableStateOf
import app.model.ArtifactLocalFile
import app.model.ConversationArtifactContent
import app.session3.ArtifactLoader

// Written for ImageLoadCoroutine, from its calls: a chat image's load state. Guess: ArtifactQuery's
// number is the query's page size as the frame passes it; the image is one file, so it is not read.

/** A query of an image's artifact files; [limit] is how many the frame asks for. */
internal class ArtifactQuery(val limit: Int)

/** A chat image's files, read through [loader] from the session's artifacts. */
internal class ChatImageArtifacts(
    private val loader: ArtifactLoader,
    private val sourcePath: String,
    private val displayName: String,
) {
    /** Set once the image's page is left (ResetAction kind 0): a load still running stops before it stores a result. */
    @JvmField val cancelled = java.util.concurrent.atomic.AtomicBoolean(false)

    /** The image's local file, from the cache or fetched. */
    suspend fun query(@Suppress("UNUSED_PARAMETER") query: ArtifactQuery): ArtifactLocalFile {
        val file = loader.loadArtifactFile(sourcePath, displayName, null)
        if (cancelled.get()) throw kotlin.coroutines.cancellation.CancellationException("image page left")
        return file
    }
}

/**
 * A chat image (at [sourcePath] of the session's artifacts, shown as [displayName]): its preview and full bytes as
 * ImageLoadCoroutine loads them, whether a load failed ([loading] set again) and whether it ended with nothing to show.
 */
internal class ChatImageState(loader: ArtifactLoader, private val sourcePath: String, private val displayName: String) {
    /** The image's files (the frames' `loader`: ResetAction cancels it). */
    @JvmField val loader = ChatImageArtifacts(loader, sourcePath, displayName)
    val artifacts get() = loader
    @JvmField val result = mutableStateOf<ConversationArtifactContent?>(null)
    @JvmField val thumbnail = mutableStateOf<ConversationArtifactContent?>(null)
    @JvmField val loading = mutableStateOf(false)
    @JvmField val resolved = mutableStateOf(false)
    /** Whether the shown preview came from the cache; a pager clears it with the others (ResetItemsCoroutine). */
    @JvmField val cacheHit = mutableStateOf(false)

    /** Loads the image's bytes as its preview. */
    suspend fun loadPreview(loader: ArtifactLoader) {
        val preview = loader.loadContent(sourcePath, displayName, null)
        if (this.loader.cancelled.get()) throw kotlin.coroutines.cancellation.CancellationException("image page left")
        thumbnail.value = preview
    }

    /** The image shown now: the full bytes once read, else the preview. */
    fun currentImage(): ConversationArtifactContent? = result.value ?: thumbnail.value
}
