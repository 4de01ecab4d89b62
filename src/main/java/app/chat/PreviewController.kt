/*
 * Drives one image page in the artifact viewer. It resolves the artifact file through a loader,
 * decodes it into content state, and shows the page thumbnail as a placeholder when no file is
 * available. Compose state fields hold the content, thumbnail, readiness, thumbnail visibility,
 * zoom and a retry counter for the UI to observe.
 */
package app.chat

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.graphics.PreviewBitmap
import app.model.ArtifactCacheLease as ArtifactRepository
import app.model.ConversationArtifactContent
import app.service.ArtifactDecoder
import app.session2.ArtifactFileCache
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import app.chat.ui.ArtifactViewerImagePage

internal class PreviewController(
    val page: ArtifactViewerImagePage,
    repository: ArtifactRepository?,
    cache: ArtifactFileCache,
    var loadThumbnailFirst: Boolean,
) {
    val loader = ArtifactLoader(page.item, page.source, repository, cache)
    val contentState = mutableStateOf<ConversationArtifactContent?>(null)
    val thumbnail = mutableStateOf<PreviewBitmap?>(null)
    val ready = mutableStateOf(false)
    val thumbnailVisible = mutableStateOf(false)
    val zoomed = mutableStateOf(false)
    val retryCount = mutableIntStateOf(0)

    fun content(): ConversationArtifactContent? = contentState.value

    suspend fun load(decoder: ArtifactDecoder) {
        // The thumbnail is shown first only once, and only while no content is loaded yet.
        val showThumbnailFirst = loadThumbnailFirst && content() == null
        // Cleared at once so later calls to load skip the thumbnail-first step.
        loadThumbnailFirst = false
        if (showThumbnailFirst) {
            thumbnail.value = page.thumbnail?.invoke()
            // Stops here if cancelled while the thumbnail was being produced, before the page is
            // marked ready.
            coroutineContext.ensureActive()
            ready.value = true
            thumbnailVisible.value = true
        }
        val cached = loader.resolveFile()
        coroutineContext.ensureActive()
        // Without a file, already decoded content is kept; otherwise the thumbnail is loaded if
        // absent and then shown.
        if (cached == null) {
            if (content() == null) {
                if (thumbnail.value == null) {
                    thumbnail.value = page.thumbnail?.invoke()
                }
                thumbnailVisible.value = true
            }
        } else {
            contentState.value = decoder.decode(cached, cached.localFile.path)
            // If the thumbnail was shown first, it stays visible after decoding; otherwise it is
            // dropped.
            if (!showThumbnailFirst) {
                thumbnail.value = null
                thumbnailVisible.value = false
            }
        }
        coroutineContext.ensureActive()
        ready.value = true
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "qbot_image event=preview cache_hit=${cached != null} thumbnail=${thumbnail.value != null}",
            null,
        )
    }
}
