/*
 * Turns one camera-composer event into draft and camera-state updates, and the constructor used
 * picks the phase. Phase 0 sorts a finished capture into one of four outcomes: late result, image
 * limit, empty file or accepted. It deletes the file unless the capture is accepted, and it either
 * appends a camera draft and closes the camera or sends a status through the SessionController.
 * The other phase clears the active attempt id and, on a granted permission, hands that id to
 * handleCameraAttempt. Both phases share fields stored with erased types and cast back on read, so
 * each constructor's argument types must match its phase's casts.
 */
package app.chat

import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState
import app.chat.AttachmentStateChecker.handleCameraAttempt

/**
 * The private primary constructor takes the phase first; the public ones pass 0 or 1 and cast
 * uploadState to MutableState<Any?> so one field can hold either state type.
 */
internal class CameraCaptureHandler private constructor(
    private val phase: Int,
    private val viewModel: SessionController,
    private val imageLimitStatus: String,
    private val attemptId: MutableState<Int?>,
    private val emptyFileStatus: String,
    private val drafts: androidx.compose.runtime.State<*>,
    private val uploadState: MutableState<Any?>,
    private val onDraftsUpdated: androidx.compose.runtime.State<*>,
) : (Any?) -> Unit {
    /**
     * Phase 0 receives the captured image's Uri (the host's onEmbeddedCameraCaptured; a PendingCameraCapture is taken
     * as it is); phase 1 receives a Boolean permission result.
     */
    // The host hands its drafts and their change callback as updated-state holders (rememberUpdatedState's states).
    constructor(
        viewModel: SessionController,
        imageLimitStatus: String,
        emptyFileStatus: String,
        attemptId: MutableState<Int?>,
        drafts: androidx.compose.runtime.State<List<ConversationImageDraft>>,
        uploadState: MutableState<String?>,
        onDraftsUpdated: androidx.compose.runtime.State<(List<ConversationImageDraft>) -> Unit>,
    ) : this(
        0,
        viewModel,
        imageLimitStatus,
        attemptId,
        emptyFileStatus,
        drafts,
        uploadState as MutableState<Any?>,
        onDraftsUpdated
    )

    /**
     * Builds the permission-result handler: here drafts is a String? state and uploadState an Int?
     * state, matching the casts in the else branch.
     */
    constructor(
        viewModel: SessionController,
        imageLimitStatus: String,
        attemptId: MutableState<Int?>,
        emptyFileStatus: String,
        drafts: MutableState<String?>,
        uploadState: MutableState<Int?>,
        onDraftsUpdated: androidx.compose.runtime.State<List<ConversationImageDraft>>,
    ) : this(
        1,
        viewModel,
        imageLimitStatus,
        attemptId,
        emptyFileStatus,
        drafts,
        uploadState as MutableState<Any?>,
        onDraftsUpdated
    )

    // Phase 0 handles a finished camera capture, any other phase the camera permission result.
    override fun invoke(value: Any?): Unit =
        when (phase) {
            0 -> {
                // A PendingCameraCapture is used as it is; any other value is cast to Uri, so a
                // third type throws ClassCastException, and a Uri is resolved to its file by
                // capturedAt.
                val capture = value as? PendingCameraCapture ?: capturedAt(value as android.net.Uri)
                val drafts = drafts.value as List<ConversationImageDraft>
                val file = capture.file
                val activeAttemptId = attemptId.value
                val hasActiveAttempt = activeAttemptId != null
                val imageCount = drafts.size
                val fileExists = file.exists()
                val fileLength = file.length()
                // The checks run in order, so a missing attempt wins over the limit and the limit
                // over the file: attempt 3 with 10 drafts and a good file gives
                // RejectAtImageLimit, and attempt 3 with 4 drafts and an absent or 0-byte file
                // gives RetryAfterEmptyCapture.
                val outcome = when {
                    !hasActiveAttempt -> CaptureOutcome.DropLateResult
                    imageCount >= 10 -> CaptureOutcome.RejectAtImageLimit
                    fileExists && fileLength > 0L -> CaptureOutcome.Accept
                    else -> CaptureOutcome.RetryAfterEmptyCapture
                }
                when (outcome) {
                    CaptureOutcome.DropLateResult -> {
                        // runCatching keeps a failed delete from stopping the log line that
                        // follows.
                        runCatching { file.delete() }
                        AppLogger.log(
                            "Sample.Client",
                            "composer_camera_capture_dropped reason=no_active_attempt",
                            null
                        )
                    }

                    CaptureOutcome.RejectAtImageLimit -> {
                        runCatching { file.delete() }
                        AppLogger.message(
                            "composer_camera_capture_dropped " +
                                "attempt=$activeAttemptId reason=image_limit draftCount=${drafts.size}"
                        )
                        // Ends the attempt with reason image_limit, reading uploadState back as
                        // the String? state the first constructor was given.
                        closeComposerCamera(
                            attemptId,
                            uploadState as MutableState<String?>,
                            "image_limit"
                        )
                        viewModel.sendMessage(imageLimitStatus)
                    }

                    // Unlike the limit case, closeComposerCamera isn't called here, so attemptId
                    // keeps its value and a later capture under the same attempt can still be
                    // accepted.
                    CaptureOutcome.RetryAfterEmptyCapture -> {
                        runCatching { file.delete() }
                        AppLogger.warnApp(
                            "composer_camera_capture_dropped attempt=$activeAttemptId reason=empty_file"
                        )
                        viewModel.sendMessage(emptyFileStatus)
                    }

                    // The new list is the drafts read at the start plus one camera draft flagged
                    // as an app-owned temp file with its absolute path, passed to the callback
                    // held in onDraftsUpdated.
                    CaptureOutcome.Accept -> {
                        (onDraftsUpdated.value as (List<ConversationImageDraft>) -> Unit)(
                            drafts + ConversationImageDraft(
                                capture.uri,
                                PickerSource.Camera,
                                isAppOwnedTempFile = true,
                                appOwnedFilePath = file.absolutePath
                            )
                        )
                        viewModel.trackAttachmentAdded(1, "image")
                        // drafts is the list from before the update, so the logged count adds one:
                        // 4 drafts before gives draftCount=5.
                        AppLogger.message(
                            "composer_camera_draft_added attempt=$activeAttemptId " +
                                "draftCount=${drafts.size + 1}"
                        )
                        closeComposerCamera(attemptId, uploadState as MutableState<String?>, "captured")
                    }
                }
            }

            else -> {
                // value must be a Boolean here, or the cast throws.
                val granted = value as Boolean
                val activeAttemptId = attemptId.value
                attemptId.value = null
                AppLogger.message(
                    "composer_camera_permission_result attempt=$activeAttemptId granted=$granted"
                )
                if (granted) {
                    // The attempt id read before clearing is passed on so the new capture can be
                    // tied to it.
                    // Built by the second constructor, this phase's states hold the camera sheet
                    // marker, the opened attempt and the drafts, in that order.
                    handleCameraAttempt(
                        viewModel as ConversationViewModel,
                        emptyFileStatus,
                        drafts as MutableState<String?>,
                        uploadState as MutableState<Int?>,
                        onDraftsUpdated,
                        activeAttemptId,
                    )
                } else {
                    (drafts as MutableState<String?>).clearIfEquals("camera")
                    // On denial, the sheet marker is cleared only if it still reads "camera", and
                    // then the text passed as imageLimitStatus is sent as the status message.
                    viewModel.sendMessage(imageLimitStatus)
                }
            }
        }
}

/**
 * The capture behind a captured image's [uri]: a file uri's own file, else the conversation file
 * provider's camera_*.jpg of that name in the cache's conversation_images folder (createPendingCameraCapture's target).
 */
private fun capturedAt(uri: android.net.Uri): PendingCameraCapture {
    // A file uri uses its own path. Any other uri is looked up by its last path segment under the
    // cache folder, and a null path or segment becomes an empty name. The !! throws if
    // ApplicationContextHolder has no context yet.
    val file = if (uri.scheme == "file") java.io.File(uri.path ?: "") else java.io.File(
        java.io.File(app.context.ApplicationContextHolder.INSTANCE.context!!.cacheDir, "conversation_images"), uri.lastPathSegment ?: "",
    )
    return PendingCameraCapture(uri, file)
}
