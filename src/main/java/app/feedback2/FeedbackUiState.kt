/*
 * Immutable snapshot of the feedback form, changed by replacing it with copies. Its computed
 * properties derive attachment counts, slot availability and error flags from the stored fields on
 * every read.
 */
package app.feedback2

import android.net.Uri

data class FeedbackUiState(
    val description: String,
    val contactEmail: String,
    val requiresContactEmail: Boolean,
    val descriptionError: DescriptionError?,
    val contactEmailError: EmailError?,
    val feedbackSource: String,
    val sessionId: String?,
    val sourceSessionId: String?,
    val showsDesktopLogConsent: Boolean,
    val agreesToDesktopLogCollection: Boolean,
    val selectedImageUris: List<Uri>,
    val recordingAttachment: RecordingAttachment?,
    val activeScreenRecording: ActiveScreenRecording?,
    val isSubmitting: Boolean,
    val submittedFeedbackId: String?,
    val toastMessage: String?,
) {
    /**
     * Each image counts once and a recording adds one, so three images plus a recording give 4 and
     * leave no free slot.
     */
    val attachmentCount: Int
        get() = selectedImageUris.size.coerceAtLeast(0) + if (hasRecordingAttachment) 1 else 0

    // Images and the recording share a limit of four attachments.
    val hasRemainingAttachmentSlots: Boolean
        get() = (4 - attachmentCount).coerceAtLeast(0) > 0

    /** True when the feedback comes from the session detail screen and carries a non-blank session id. */
    val hasSessionDetailSessionId: Boolean
        get() = feedbackSource == "session_detail" && !sessionId.isNullOrBlank()

    val descriptionLength: Int
        get() = description.length

    /**
     * Checks only that an error is present, not which kind it is.
     */
    val hasDescriptionErrorSet: Boolean
        get() = descriptionError != null

    /**
     * Supplies the extra slot counted in attachmentCount.
     */
    val hasRecordingAttachment: Boolean
        get() = recordingAttachment != null
}
