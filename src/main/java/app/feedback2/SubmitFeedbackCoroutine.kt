package app.feedback2

import app.diagnostics.AppLogger
import app.errors.toUserFacingError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Resolves the session id, submits the feedback state and updates the view model's UI state with the outcome.
 * On success: discards the recording, clears the draft store, replaces the UI state and remembers the contact email.
 * On validation failure: applies the validation result.
 * On an exception: logs it and shows an error toast.
 */
internal suspend fun submitFeedback(
    viewModel: FeedbackViewModel,
    feedbackState: FeedbackUiState,
    baseUrl: String,
    contentReader: FeedbackContentReader,
    logReader: FeedbackLogReader,
) {
    val recordingAttachment = feedbackState.recordingAttachment
    try {
        // A pending job that yields null falls back to the session id already in the submitted
        // state.
        val sessionId = viewModel.pendingJob?.await() ?: feedbackState.sessionId
        val resolvedState = feedbackState.copy(sessionId = sessionId)
        // Stores the resolved id first, so it stays in the UI even if sending then fails.
        viewModel.uiState.update { state -> state.copy(sessionId = resolvedState.sessionId) }
        val result = withContext(Dispatchers.IO) {
            submitFeedbackRequest(viewModel, resolvedState, baseUrl, contentReader, logReader)
        }
        when (result) {
            is SubmissionPreparationResult.ValidationFailed -> {
                viewModel.uiState.update { state ->
                    state.copy(isSubmitting = false).applyValidation(result.validation)
                }
            }
            is SubmissionPreparationResult.Submitted -> {
                // The recording is captured before the try, so it is discarded only after a
                // successful send; on failure it is kept.
                FeedbackViewModel.deleteRecordingCache(recordingAttachment?.cachePath, "submit_success")
                RecordingStateHolder.INSTANCE.clear()
                // Replaces the whole UI state with the result's, dropping the recording that was
                // just discarded.
                viewModel.uiState.value = result.state.copy(recordingAttachment = null)
                val contactEmail = feedbackState.contactEmail.trim()
                // The email is remembered only when the form asked for it and it is non-blank
                // after trimming.
                if (feedbackState.requiresContactEmail && contactEmail.isNotEmpty()) {
                    viewModel.encryptedStore.put("feedback_last_contact_email", contactEmail)
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.errorFeedback("feedback_submit_failed keeps_recording=" + (recordingAttachment != null), e)
        // Clears the submitting flag so the user can retry; the draft and attachments stay as they
        // were.
        viewModel.uiState.update { state ->
            state.copy(
                isSubmitting = false,
                submittedFeedbackId = null,
                toastMessage = toUserFacingError(e, viewModel::getString).message,
            )
        }
    }
}
