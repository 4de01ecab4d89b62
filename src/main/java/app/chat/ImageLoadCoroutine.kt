/*
 * Loads a chat image preview through the artifact loader and, when a retry is asked for, reads the
 * artifact's bytes into the image state; any failure other than cancellation is recorded in the
 * state and logged.
 */
package app.chat

import app.cache2.CacheIoException
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.DownloadError
import app.feedback.UnexpectedStatusException
import app.session3.ArtifactLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

private class ImageLoadCoroutine(
    private val shouldLoad: Boolean,
    private val imageState: ChatImageState,
    private val imageRequest: ArtifactLoader,
    private val shouldRetry: Boolean,
) {
    suspend fun run() {
        if (!shouldLoad) return
        val state = imageState
        try {
            state.loadPreview(imageRequest)
            // With shouldRetry false the run ends after the preview, and result and resolved are
            // left as they were.
            if (!shouldRetry) return
            val localFile = state.artifacts.query(ArtifactQuery(17))
            coroutineContext.ensureActive()
            val path = localFile.filename
            val bytes = imageRequest.readArtifactBytes(localFile, path)
            state.result.value = bytes
            state.resolved.value = false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Example: an UnexpectedStatusException with code 404 clears result and thumbnail,
            // while code 500 keeps them; either way loading is set, and resolved becomes true only
            // if currentImage() returns null.
            val isAuthOrNotFound = e is UnexpectedStatusException && e.code in setOf(401, 403, 404, 410)
            val isCacheNotFound = e is CacheIoException && e.failure == DownloadError.NotFound
            if (isAuthOrNotFound || isCacheNotFound) {
                state.result.value = null
                state.thumbnail.value = null
            }
            state.loading.value = true
            state.resolved.value = state.currentImage() == null
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "qbot_image event=load_failed category=${e::class.java.simpleName}",
            )
        }
    }
}
