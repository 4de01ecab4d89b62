/*
 * Validates the feedback form, reads attachment bytes, submits feedback and records a tracking
 * event. It also normalizes session IDs with a bounded lookup, builds screenshot suggestion events
 * from launch contexts and merges attachment URI lists. On submit, prepareSubmission runs
 * validateFields and returns early on any error. Otherwise it reads screenshots and the recording,
 * then calls submitFeedback. That call sends the data, tracks it, and returns state with
 * isSubmitting cleared.
 */
package app.feedback2

import android.net.Uri
import app.diagnostics.AppLogger
import app.account.FeedbackAttachment as VideoAttachment
import app.session2.FeedbackSubmitter
import app.telemetry.EventTracker
import app.voice4.trackEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

internal val EMAIL_PATTERN = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$".toRegex()

/**
 * Both fields are copied as given, so a null in the result clears an error shown before.
 */
internal fun FeedbackUiState.applyValidation(
    validation: FeedbackFormValidationResult,
): FeedbackUiState =
    copy(
        descriptionError = validation.descriptionError,
        contactEmailError = validation.contactEmailError,
    )

internal fun validateFields(
    description: String,
    contactEmail: String,
    requiresContactEmail: Boolean,
): FeedbackFormValidationResult {
    val trimmedDescription = description.trim()
    val trimmedContactEmail = contactEmail.trim()
    // Trimming first means a whitespace-only description such as "   " still gets REQUIRED.
    val descriptionError = if (trimmedDescription.isEmpty()) {
        DescriptionError.REQUIRED
    } else {
        null
    }
    // Without the requirement, even a malformed address gives no error. Empty is checked before
    // the pattern, so a blank input reports REQUIRED rather than INVALID.
    val contactEmailError = when {
        !requiresContactEmail -> null
        trimmedContactEmail.isEmpty() -> EmailError.REQUIRED
        !EMAIL_PATTERN.matches(trimmedContactEmail) -> EmailError.INVALID
        else -> null
    }
    return FeedbackFormValidationResult(
        descriptionError,
        contactEmailError,
    )
}

internal suspend fun prepareSubmission(
    state: FeedbackUiState,
    feedbackId: String,
    feedbackSubmitter: FeedbackSubmitter,
    readUriBytes: suspend (Uri) -> ByteArray?,
    readRecording: suspend (RecordingAttachment) -> ByteArray?,
    eventTracker: EventTracker,
): SubmissionPreparationResult {
    val validation = validateFields(
        description = state.description,
        contactEmail = state.contactEmail,
        requiresContactEmail = state.requiresContactEmail,
    )
    if (validation.descriptionError != null || validation.contactEmailError != null) {
        return SubmissionPreparationResult.ValidationFailed(validation)
    }
    // Unreadable images are dropped rather than failing the submission. Likewise, a null recording
    // read produces an empty recordings list below.
    val screenshots = state.selectedImageUris.mapNotNull { readUriBytes(it) }
    val video = state.recordingAttachment?.let { readRecording(it) }
    val updatedState = submitFeedback(
        state = state,
        feedbackId = feedbackId,
        feedbackSubmitter = feedbackSubmitter,
        screenshots = screenshots,
        recordings = listOfNotNull(video?.let { VideoAttachment(it) }),
        eventTracker = eventTracker,
    )
    return SubmissionPreparationResult.Submitted(updatedState)
}

internal suspend fun submitFeedback(
    state: FeedbackUiState,
    feedbackId: String,
    feedbackSubmitter: FeedbackSubmitter,
    screenshots: List<ByteArray>,
    recordings: List<VideoAttachment>,
    eventTracker: EventTracker,
): FeedbackUiState {
    val trimmedDescription = state.description.trim()
    val trimmedContactEmail = state.contactEmail.trim()
    // An email is sent only when the form requires one, so a typed address is otherwise submitted
    // as null.
    val submittedContactEmail = trimmedContactEmail.takeIf {
        state.requiresContactEmail && it.isNotEmpty()
    }
    val sessionId = state.sessionId
    val feedbackSource = state.feedbackSource
    // Logs are requested only if the consent option was shown and also accepted.
    val agreedToDesktopLogCollection = state.showsDesktopLogConsent &&
        state.agreesToDesktopLogCollection
    feedbackSubmitter.submitFeedback(
        feedbackId = feedbackId,
        description = trimmedDescription,
        images = screenshots,
        attachments = recordings,
        contactEmail = submittedContactEmail,
        sessionId = sessionId,
        feedbackSource = feedbackSource,
        collectDesktopLogs = agreedToDesktopLogCollection,
    )
    // This runs after submitFeedback returns, so a thrown submit error skips both the event and
    // the state update. A null session is sent as "".
    eventTracker.trackEvent(
        name = "feedback_submitted",
        properties = mapOf(
            "feedback_source" to feedbackSource,
            "session_id" to (sessionId ?: ""),
            "has_screenshot" to screenshots.isNotEmpty(),
            "has_video" to recordings.isNotEmpty(),
        ),
    )
    return state.copy(
        isSubmitting = false,
        submittedFeedbackId = feedbackId,
    )
}

internal suspend fun resolveSessionId(
    sessionId: String?,
    resolveCmaSessionId: suspend (String) -> String?,
): String? {
    // A null or blank ID returns null without calling the resolver.
    val normalizedSessionId = sessionId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return try {
        // A timeout after 3000 ms or a blank result falls back to the trimmed input ID.
        val resolvedSessionId = withTimeoutOrNull(timeMillis = 3000L) {
            resolveCmaSessionId(normalizedSessionId)
        }?.trim()?.takeIf { it.isNotEmpty() } ?: normalizedSessionId
        // uses_cma is true only when the resolved value differs, so a resolver echoing the same ID
        // logs false.
        AppLogger.diag(
            tag = "Alnevio.Feedback",
            message = "feedback_session_id_resolved uses_cma=${resolvedSessionId != normalizedSessionId}",
        )
        resolvedSessionId
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        AppLogger.diag(
            tag = "Alnevio.Feedback",
            message = "feedback_session_id_resolve_failed fallback=true",
        )
        normalizedSessionId
    }
}

internal fun buildScreenshotEvent(
    context: FeedbackLaunchContext,
): ScreenshotSuggestionEvent? =
    if (context.source == "screenshot") {
        // Both values must be positive. For example, id 5 with detectedAtMs 0 gives null.
        context.screenshotEventId
            ?.takeIf { it > 0L }
            ?.let { id ->
                context.screenshotDetectedAtMs
                    ?.takeIf { it > 0L }
                    ?.let { detectedAtMs ->
                        ScreenshotSuggestionEvent(
                            id = id,
                            detectedAtMs = detectedAtMs,
                        )
                    }
            }
    } else {
        null
    }

internal fun mergeAttachments(
    current: List<Uri>,
    incoming: List<Uri>,
    limit: Int,
): List<Uri> {
    // A limit of zero or less returns an empty list, even when current is not.
    if (limit <= 0) {
        return emptyList()
    }
    val mergedEntries = current.toMutableList()
    // URIs are compared by string form. Because add returns false on repeats, duplicates within
    // incoming are also removed.
    val knownUris = mergedEntries.mapTo(mutableSetOf()) { it.toString() }
    mergedEntries += incoming
        .filter { uri -> knownUris.add(uri.toString()) }
        .take((limit - mergedEntries.size).coerceAtLeast(0))
    // Also trims current itself if it already exceeds the limit, e.g. 6 entries with limit 5 keep
    // the first 5.
    return mergedEntries.take(limit)
}
