package app.cytalio

import app.feedback.UnexpectedStatusException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/** Resets the preview state, loads the selected attachment and collects the result, reporting failures to the viewer. */
internal suspend fun QbotImagePreviewViewModel.submit() {
    // Both values are read once up front, so later changes to the view model's fields do not
    // affect this run.
    val loadedViewer = viewer
    val selectedAttachment = selectedAttachment
    previewStateFlow.value = selectedAttachment?.preview
    loadedViewer.reset()
    // The viewer is reopened and marked unloaded before loading starts, so a failure below still
    // leaves it in a fresh state.
    loadedViewer.closed = false
    loaded = false
    try {
        val loadedAttachment = selectedAttachment
            ?: if (reloadFile) throw UnexpectedStatusException(404) else null
        val request = if (loadedAttachment == null) null else {
            val destination = currentAttachment()
            QbotAttachmentDestination.copy(
                loadedAttachment,
                destination,
                failIfExists = forceOverwrite != null,
            )
        }
        val updates = loader.resolveInitialLoad(request, allowDownload, requestKey)
        // Stops here if the scope was cancelled while the initial load was being resolved, before
        // any update is collected.
        coroutineContext.ensureActive()
        updates.collect { update -> onLoadUpdate(update, updates) }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that it is not reported to the viewer as a load failure.
        throw error
    } catch (error: Exception) {
        // A failure that arrives after cancellation is not passed to the viewer.
        coroutineContext.ensureActive()
        loadedViewer.onLoadFailed(error)
    }
}
