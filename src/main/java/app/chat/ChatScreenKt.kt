@file:JvmName("ChatScreenKt")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import java.util.Locale
import androidx.compose.runtime.MutableState
import android.os.SystemClock
import app.diagnostics.AppLogger
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.chat.PlusSheetDestination as PlusSheetState
import app.chat.PlusSheetDestination as PlusActionDestination
import app.chat.AttachmentPreparationState.PENDING as AttachmentPreparationInProgress

@JvmField
val defaultPadding: Float = 0f

@JvmField
val defaultHeight: Float = 0f

@JvmField
val knownKeys: Set<Any> = emptySet()


// Top-level declarations of the chat screen: the boolean state reader and setter,
// the composer plus sheet renderer, and a helper that keeps only the lowercase
// letters and digits of a string.

internal fun readBoolean(state: MutableState<Boolean>) = state.value

/**
 * Writes and notifies only on an actual change, so setting the same value twice calls onChange at
 * most once.
 */
internal fun setAndNotify(onChange: (Boolean) -> Unit, state: MutableState<Boolean>, value: Boolean) {
    if (state.value != value) {
        state.value = value
        onChange(value)
    }
}


/**
 * Lowercases with Locale.ROOT so the result does not depend on the device locale; for example
 * "Ab-1 C" becomes "ab1c", and an empty string stays empty.
 */
internal fun String.toAlphanumericLower(): String = buildString {
    this@toAlphanumericLower.lowercase(Locale.ROOT).forEach { c ->
        if (c.isLetterOrDigit()) append(c)
    }
}


// Top-level helpers of the chat composer: computing the attachment send state, logging blocked
// attachments, closing the camera and plus sheets, and reading typed values out of composer state cells.
internal fun computeAttachmentSendState(
    draftImages: androidx.compose.runtime.State<List<ConversationImageDraft>>,
    draftFiles: androidx.compose.runtime.State<List<ConversationFileDraft>>,
    preparationState: androidx.compose.runtime.State<ConversationAttachmentPreparationState>,
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
): VoiceChatAttachmentSendState {
    val images = draftImages.value
    val files = draftFiles.value
    val state = preparationState.value
    val externalFlowPending = hasPendingExternalFlow(
        openFlow = openFlow,
        embeddedCameraOpen = embeddedCameraOpen,
        pendingPhotoRequest = pendingPhotoRequest,
        pendingFileRequest = pendingFileRequest,
        pendingPermissionRequest = pendingPermissionRequest,
    )
    val preparations = state.entries
    // Runs before the ids are collected, so its checks apply to the drafts read above.
    checkDrafts(images, files)
    // Image ids and file paths share one set, so equal strings from both lists count as a single
    // required id.
    val draftIds = images.map { draft -> draft.id } + files.map { draft -> draft.id }
    val requiredDraftIds = draftIds.toSet()
    // Voice recording is blocked when the preparation keys are not exactly the set of current
    // draft ids, or when any preparation is still in progress. This covers both missing entries
    // and stale entries for removed drafts. With no drafts at all, only an in-progress preparation
    // or an external flow blocks it.
    return VoiceChatAttachmentSendState(
        blocksVoiceRecording = externalFlowPending ||
            (requiredDraftIds.isNotEmpty() && preparations.keys != requiredDraftIds ||
                preparations.values.any { entry ->
                    entry.state is AttachmentPreparationInProgress
                }
            ),
        blocksSend = externalFlowPending ||
            requiredDraftIds.isNotEmpty() &&
            collectDraftAttachments(
                images = images,
                files = files,
                preparationState = state,
            ) == null,
    )
}

internal fun logBlockedAttachment(
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
    action: String,
    attempt: Int,
): Boolean {
    // Returns true only when an external flow is pending and the block was logged, so callers can
    // use the result to abort the action.
    if (
        !hasPendingExternalFlow(
            openFlow = openFlow,
            embeddedCameraOpen = embeddedCameraOpen,
            pendingPhotoRequest = pendingPhotoRequest,
            pendingFileRequest = pendingFileRequest,
            pendingPermissionRequest = pendingPermissionRequest,
        )
    ) {
        return false
    }
    val flow = openFlow.value ?: "none"
    AppLogger.developer(
        "composer_attachment_blocked action=$action attempt=$attempt reason=external_flow_pending " +
            "pendingAction=$flow embeddedCamera=${embeddedCameraOpen.value} pendingPhoto=${pendingPhotoRequest.value} " +
            "pendingFile=${pendingFileRequest.value} pendingPermission=${pendingPermissionRequest.value}",
    )
    return true
}

internal fun MutableState<String?>.clearIfEquals(expected: String) {
    if (value == expected) {
        value = null
    }
}

internal fun closeComposerCamera(
    activeCameraAttempt: MutableState<Int?>,
    activeComposerSheet: MutableState<String?>,
    reason: String,
) {
    // Does nothing when no camera attempt is active, so repeated close calls log once.
    val closingCamera = activeCameraAttempt.value ?: return
    activeCameraAttempt.value = null
    // Only a camera sheet is cleared, so a different sheet opened meanwhile stays active.
    activeComposerSheet.clearIfEquals("camera")
    AppLogger.developer("composer_camera_close attempt=$closingCamera reason=$reason")
}

internal fun closePlusSheet(
    viewModel: SessionController,
    activePlusSheet: MutableState<PlusSheetState?>,
    keyboardRestoreToken: MutableState<Int>,
    pendingPlusDestination: MutableState<PlusActionDestination?>,
    suppressKeyboardRestore: Boolean,
) {
    val state = activePlusSheet.value
    val wasOpen = state != null
    AppLogger.appFlow(
        "composer_plus_sheet_close_requested suppressKeyboardRestore=$suppressKeyboardRestore " +
            "wasOpen=$wasOpen destination=${state?.name ?: "none"}",
    )
    // The restore token is bumped only if a sheet was actually open. Each bump gives a new key,
    // for example 3 becomes 4.
    if (suppressKeyboardRestore && state != null) {
        keyboardRestoreToken.value += 1
        AppLogger.appFlow(
            "composer_keyboard_restore_suppression_requested trigger=external_action " +
                "key=${keyboardRestoreToken.value}",
        )
    }
    // Sheet state and pending destination are cleared before the panels are collapsed and
    // refreshed, so the refresh sees the sheet as closed.
    activePlusSheet.value = null
    pendingPlusDestination.value = null
    val composerPanels = viewModel.composerPanels
    composerPanels.setSheetExpanded(false)
    composerPanels.setOverlayVisible(false)
    composerPanels.refresh()
}

internal fun complete(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?) {
    ((focusManager as FocusManager)).clearFocus(true)
    if (keyboardController != null) {
        ((keyboardController as SoftwareKeyboardController)).hide()
    }
}

internal fun forwardIfReady(
    voiceChatPendingOpen: MutableState<Boolean>,
    draftImages: androidx.compose.runtime.State<List<ConversationImageDraft>>,
    draftFiles: androidx.compose.runtime.State<List<ConversationFileDraft>>,
    preparationState: androidx.compose.runtime.State<ConversationAttachmentPreparationState>,
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
    sendVoiceChatTranscript: androidx.compose.runtime.State<(String) -> Unit>,
    transcript: String,
) {
    if (!voiceChatPendingOpen.value) {
        return
    }
    // The pending flag is cleared before the send check, so a blocked send drops this transcript
    // rather than retrying it later.
    voiceChatPendingOpen.value = false
    if (
        computeAttachmentSendState(
            draftImages = draftImages,
            draftFiles = draftFiles,
            preparationState = preparationState,
            openFlow = openFlow,
            embeddedCameraOpen = embeddedCameraOpen,
            pendingPhotoRequest = pendingPhotoRequest,
            pendingFileRequest = pendingFileRequest,
            pendingPermissionRequest = pendingPermissionRequest,
        ).blocksSend
    ) {
        AppLogger.developer("composer_send_blocked reason=attachment_processing trigger=voice_polish")
        return
    }
    sendVoiceChatTranscript.value.invoke(transcript)
}

/**
 * Null start yields null. A negative difference is clamped to 0. For example, a start of 1200 with
 * a current value of 1500 gives 300.
 */
internal fun elapsedSince(startedAtRealtime: Long?): Long? =
    startedAtRealtime?.let { startedAt ->
        (SystemClock.elapsedRealtime() - startedAt).coerceAtLeast(0L)
    }

/**
 * True if any one of the five cells holds a value. The Int values themselves are not inspected.
 */
internal fun hasPendingExternalFlow(
    openFlow: MutableState<String?>,
    embeddedCameraOpen: MutableState<Int?>,
    pendingPhotoRequest: MutableState<Int?>,
    pendingFileRequest: MutableState<Int?>,
    pendingPermissionRequest: MutableState<Int?>,
): Boolean =
    openFlow.value != null || embeddedCameraOpen.value != null || pendingPhotoRequest.value != null ||
        pendingFileRequest.value != null || pendingPermissionRequest.value != null

// Fails with a ClassCastException as soon as the cell holds any value.
internal fun MutableState<*>.assertNoValue() {
    if (value != null) {
        throw ClassCastException()
    }
}

internal fun MutableState<Int?>.readIntValue(): Int? = value

internal fun MutableState<String?>.readStringValue(): String? = value

internal fun MutableState<Int?>.readCountValue(): Int? = value

internal fun MutableState<List<Any>>.readListValue(): List<Any> = value

internal fun MutableState<PlusSheetState?>.readSheetState(): PlusSheetState? = value

internal fun MutableState<PlusSheetState?>.readPendingSheetState(): PlusSheetState? = value

internal fun MutableState<PlusSheetState?>.readLastSheetState(): PlusSheetState? = value


internal fun MutableState<Boolean>.readBooleanValue(): Boolean = value

// ---- chat J (session 35): leaving the composer page (ComposerLifecycleObserver's stop, DeferredAction2's kind 0) ----

/**
 * The composer page is left: a recording in [recorder] is reset, the attachments [preparer] is still preparing are
 * dropped, the focus is cleared and the keyboard hidden. [owner], [box], [host] and the page's states are handed
 * along and left as they are ([defaults] names none of them out). (Guess from the two callers: no body anywhere.)
 */
@Suppress("UNUSED_PARAMETER")
internal fun leaveComposerPage(
    recorder: RecordingStateMachine,
    owner: Any?,
    preparer: AttachmentPreparer,
    box: ValueBox,
    host: Any?,
    first: androidx.compose.runtime.MutableState<*>,
    second: androidx.compose.runtime.MutableState<*>,
    third: androidx.compose.runtime.MutableState<*>,
    fourth: androidx.compose.runtime.MutableState<*>,
    fifth: androidx.compose.runtime.MutableState<*>,
    sixth: androidx.compose.runtime.MutableState<*>,
    seventh: androidx.compose.runtime.MutableState<*>,
    eighth: androidx.compose.runtime.MutableState<*>,
    focusManager: androidx.compose.ui.focus.FocusManager?,
    keyboard: androidx.compose.ui.platform.SoftwareKeyboardController?,
    defaults: Int,
) {
    if (recorder.isActive()) recorder.reset()
    preparer.cancelPending()
    focusManager?.clearFocus(force = true)
    keyboard?.hide()
}

// ---- part chat (chatK): the composer's launch schedule as the first commit's Java frames call it (CameraClickAction) ----
/** The start time of the composer's latest launch, in its own state (the frames' plus sheet is no place for it). */
internal val composerLaunchStartedAt = androidx.compose.runtime.mutableStateOf<Any?>(null)

/**
 * AttachmentStateChecker.scheduleComposerLaunch under the name the Java frames call it by; the plus sheet they hand in
 * ([plusSheet], closed by then) is left as it is.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun scheduleComposerLaunch(
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    activeLaunchKindState: MutableState<*>,
    plusSheet: MutableState<*>,
    composerLaunchKind: String,
    attempt: Int,
    plusMenuExpandedAtClick: Boolean,
    onLaunch: () -> Unit,
) = AttachmentStateChecker.scheduleComposerLaunch(
    coroutineScope, activeLaunchKindState as MutableState<Any?>, composerLaunchStartedAt,
    composerLaunchKind, attempt, plusMenuExpandedAtClick, onLaunch,
)

// ---- part bots (botsJ, session 39): AttachmentListInvoker's camera kind, in the Java call form ----
/**
 * The composer's camera entry (its restart frame is app.cytalio.AttachmentListInvoker kind 2): a "Camera" action that
 * runs [onClick] while a camera ([cameraId]) is there. A guess from the arguments; [scale], [onSelect], [onCaptured]
 * and [onFailed] are what its frame keeps and hands back, and no file shows their use.
 */
fun CameraCapture(
    cameraId: Int?,
    scale: Float,
    onSelect: (Any?) -> Any?,
    onCaptured: (Any?) -> Any?,
    onFailed: (Any?) -> Any?,
    onClick: () -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(composer, 0x7f0b0e1c, changed, app.cytalio.AttachmentListInvoker(cameraId, scale, onSelect, onCaptured, onFailed, onClick, changed)) {
    if (cameraId != null) {
        androidx.compose.material3.TextButton(onClick = onClick) {
            androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.composer_attachment_camera))
        }
    }
}

internal fun MutableState<ComposerModel>.readComposerModel(): ComposerModel = value
