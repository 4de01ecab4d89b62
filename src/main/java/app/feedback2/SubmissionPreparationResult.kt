package app.feedback2

/** What preparing a feedback submission came to: the form failed [validation], or it was sent and left [state]. */
sealed class SubmissionPreparationResult {
    data class ValidationFailed(val validation: FeedbackFormValidationResult) : SubmissionPreparationResult()

    data class Submitted(val state: FeedbackUiState) : SubmissionPreparationResult()
}

/** A screenshot the app saw the user take ([id] in the media store, [detectedAtMs]), offered as a feedback attachment. */
data class ScreenshotSuggestionEvent(val id: Long, val detectedAtMs: Long)
