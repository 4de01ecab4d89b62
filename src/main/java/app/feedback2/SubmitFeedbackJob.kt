package app.feedback2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The upload SubmitFeedbackAction kind 0 launches on the view model's scope once the form is valid:
 * [submitFeedback] over the state snapshot taken before the submitting flag was set, the feedback id
 * it drew ([feedbackId], shared with the desktop log upload) and the two byte readers it built
 * (ReadUriBytes for the screenshots, ReadAttachmentBytes for the recording).
 */
internal class SubmitFeedbackJob(
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val readImage: Any,
    private val readRecording: Any,
    private val state: FeedbackUiState,
    private val viewModel: FeedbackViewModel,
    private val feedbackId: String,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = submitFeedback(
        viewModel,
        state,
        feedbackId,
        readImage as FeedbackContentReader,
        readRecording as FeedbackLogReader,
    )
}
