package app.feedback2

import android.net.Uri
import app.diagnostics.MachineTokenProvider

/** Whether one more image or recording fits within the four attachment slots. */
internal val FeedbackUiState.canAttachMore: Boolean
    get() = hasRemainingAttachmentSlots

/** This recording, marked as stopping. */
internal fun ActiveScreenRecording.markStopping(): ActiveScreenRecording = ActiveScreenRecording.markStopping(this)

/** This device's id, as the feedback uploads send it: the machine token. */
internal fun MachineTokenProvider.getDeviceId(): String = getOrCreateMachineToken()

/** The feedback form's checks under the names the view model calls them by. */
internal object FeedbackUtils {
    /** The contact email's pattern. */
    val emailRegex = EMAIL_PATTERN

    /** [currentImages] with those of [nextImages] not already there, up to [maxAttachmentCount] images in all. */
    fun mergeAttachments(currentImages: List<Uri>, nextImages: List<Uri>, maxAttachmentCount: Int): List<Uri> =
        app.feedback2.mergeAttachments(currentImages, nextImages, maxAttachmentCount)
}

/** The selected images with [incoming] added, up to [limit] (the screenshot attach's name for [mergeAttachments]). */
internal fun mergeSelectedImageUris(current: List<Uri>, incoming: List<Uri>, limit: Int): List<Uri> =
    mergeAttachments(current, incoming, limit)

/** A change of the form's attachments: the saved draft follows it while a recording runs. */
internal fun FeedbackViewModel.onStateChanged(reason: String) = saveDraftIfRecording(reason)

/**
 * Whether a screen recording may start (CallbackTask kind 10, the source sheet's record option): none is running or
 * attached yet, and an attachment slot is free.
 */
internal fun FeedbackUiState.canRecordScreen(): Boolean =
    activeScreenRecording == null && !hasRecordingAttachment && hasRemainingAttachmentSlots

/** Whether the form already holds a recording. */
internal fun FeedbackUiState.hasExistingRecording(): Boolean = hasRecordingAttachment

/** Where the feedback was opened from (the form's feedback source). */
internal val FeedbackUiState.source: String
    get() = feedbackSource
