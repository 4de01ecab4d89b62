/*
 * Captures a screenshot off the main thread, then adds its URI to the selected images inside an
 * atomic state update that keeps to the shared four-slot attachment limit. The outcome is logged
 * as attached or skipped, and only an attach notifies the view model. A capture without a URI
 * returns silently with no log.
 */
package app.feedback2

import app.bridge.ScreenshotCapturer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger

/**
 * Captures a screenshot on the IO dispatcher and adds its URI to the selected images list.
 * If no screenshot was produced, does nothing.
 * If the attachment limit has been reached, logs a skip message.
 */
internal suspend fun addScreenshotAttachment(
    viewModel: FeedbackViewModel,
    capturer: ScreenshotCapturer,
) {
    val result = withContext(Dispatchers.IO) { capturer.capture() }
    val screenshotUri = result.uri ?: return
    var attached = false
    // The lambda resets attached because update may run it more than once under contention, so the
    // flag reflects only the run whose result was stored.
    viewModel.uiState.update { state ->
        attached = false
        if (!state.hasRemainingAttachmentSlots) return@update state
        // The third argument below is the remaining slots plus the current image count: two images
        // and a recording leave one slot, giving 3.
        val remainingSlots = (4 - state.attachmentCount).coerceAtLeast(0)
        attached = true
        state.copy(
            selectedImageUris = mergeSelectedImageUris(
                state.selectedImageUris,
                listOf(screenshotUri),
                remainingSlots + state.selectedImageUris.size,
            ),
        )
    }
    val state = viewModel.uiState.value
    if (attached) {
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.Feedback",
            "feedback_screenshot_attachment_attached image_count=${state.selectedImageUris.size}" +
                " attachment_count=${state.attachmentCount} source=${state.feedbackSource}",
            null,
        )
        viewModel.onStateChanged("add_screenshot_attachment")
    } else {
        AppLogger.log(
            LogLevel.INFO,
            "Nimbus.Feedback",
            "feedback_screenshot_attachment_attach_skipped reason=attachment_limit attachment_count=" +
                state.attachmentCount + " max_attachment_count=4 source=" + state.feedbackSource,
            null,
        )
    }
}
