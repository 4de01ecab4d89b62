package app.cytalio

import app.feedback.UnexpectedStatusException
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/** Resets the preview state, loads the selected attachment and collects the result, reporting failures to the viewer. */
internal suspend fun QbotImagePreviewViewModel.submit() {
    // Both values are read once up front, so later changes to the view model's fields do not
    // affect this run.
    val loadedViewer = imageLoader
    val selectedAttachment = attachment
    previewState.value = selectedAttachment?.preview
    loadedViewer.reset()
    // The viewer is reopened and marked unloaded before loading starts, so a failure below still
    // leaves it in a fresh state.
    loadedViewer.closed = false
    loading = false
    try {
        val loadedAttachment = selectedAttachment
            ?: if (reloadFile) throw UnexpectedStatusException(404) else null
        val request = if (loadedAttachment == null) null else {
            val destination = currentAttachment
            QbotAttachmentDestination.copy(
                loadedAttachment,
                destination,
                failIfExists = userImageSuffix != null,
            )
        }
        val updates = resolveInitialLoad(request, reloadFile, botId)
        // Stops here if the scope was cancelled while the initial load was being resolved, before
        // any update is collected.
        coroutineContext.ensureActive()
        updates.collect { update -> onLoadUpdate(update) }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so that it is not reported to the viewer as a load failure.
        throw error
    } catch (error: Exception) {
        // A failure that arrives after cancellation is not passed to the viewer.
        coroutineContext.ensureActive()
        loadedViewer.onLoadFailed(error)
    }
}

/** Loads the preview again for each account change (the collector [QbotRefreshJob2] hands it to). */
internal class SubmitCoroutine(private val viewModel: QbotImagePreviewViewModel) : suspend (String?) -> Unit {
    override suspend fun invoke(userId: String?) = viewModel.submit()
}
