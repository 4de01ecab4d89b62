/*
 * Immutable snapshot of a feedback form's text fields, chosen image URIs and optional recording.
 */
package app.feedback2

data class FeedbackScreenRecordingDraft(
    val description: String,
    val contactEmail: String,
    val feedbackSource: String,
    val sessionId: String?,
    val selectedImageUris: List<String>,
    val recordingAttachment: RecordingAttachment?,
)
