/*
 * An object of composer helpers that act on Compose state passed in by the caller.
 * handleCameraAttempt and markFirstInput record a camera attempt or the first input and report
 * them to the view model. scheduleComposerLaunch delays a launch by 240 ms, and a newer request of
 * another kind cancels an older one. applyModeRequest picks an allowed plus-sheet destination,
 * clears focus and then writes the destination through updateDestinationState.
 */
package app.chat

import android.os.SystemClock
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session3.VoiceInputSession
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager as ModifierHolder
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// This file shows part of the class AttachmentStateChecker. This part holds the
// composer state helpers: leaving the composer page, camera open and mode requests,
// launch scheduling, destination updates, and the camera capture composable.
// Members used here but declared in other parts of the class:
//   clearIfEquals(MutableState, String)
//   closeComposerCamera(MutableState, MutableState, String)
//   closePlusSheet(ConversationViewModel, MutableState, MutableState, MutableState, Boolean)
//   notifyCompletion(ModifierHolder, SoftwareKeyboardController)
object AttachmentStateChecker {
    val dp0 = 0.dp
    val PlusTransientPanelDestinations = setOf("idespec", "spec", "plan", "planmode")

    /** A permission mode as the mode list compares its spellings: trimmed, lower case, spaces removed. */
    fun normalizeMode(mode: String): String = mode.trim().lowercase().replace(" ", "")

    /**
     * Both paths clear the "camera" marker first. A null maxImageCount sends the prompt as a plain
     * message and logs a warning. Any other value is stored as the opened attempt and logged with
     * the draft count: 3 with two drafts gives "composer_camera_open attempt=3 draftCount=2
     * maxCount=10".
     */
    fun handleCameraAttempt(
        viewModel: ConversationViewModel,
        prompt: String,
        cameraAttemptState: MutableState<String?>,
        openedAttemptState: MutableState<Int?>,
        composerDraftsState: androidx.compose.runtime.State<*>,
        maxImageCount: Int?,
    ) {
        if (maxImageCount == null) {
            cameraAttemptState.clearIfEquals("camera")
            AppLogger.logger.warn("Nimbus.App", "composer_camera_open_failed reason=missing_attempt", null)
            viewModel.sendMessage(prompt)
            return
        }
        cameraAttemptState.clearIfEquals("camera")
        openedAttemptState.value = maxImageCount
        // The drafts state is read as a list, and only its size is used.
        val draftCount = (composerDraftsState.value as List<*>).size
        val line = "composer_camera_open attempt=" + maxImageCount + " draftCount=" + draftCount + " maxCount=" + 10
        // The prefix checks have no effect; the line is always logged.
        if (!line.startsWith("technical_event ") && !line.startsWith("technical_telemetry ")) {
            line.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.logger.info("Nimbus.App", line, null)
    }


    /**
     * Reports dictation only once per receivedInputState. Blank text returns before the flag is
     * set, so a later non-blank input can still report. "hi there" reports length 8.
     */
    fun markFirstInput(
        viewModel: ConversationViewModel,
        receivedInputState: MutableState<Any?>,
        text: String,
    ) {
        if (receivedInputState.value as Boolean) return
        if (text.isBlank()) return
        receivedInputState.value = true
        viewModel.reportVoiceDictation(text.length)
    }

    /**
     * The kind written here works as a cancel token. If a "photo" launch is scheduled at t=0 and a
     * "file" launch at t=100, the photo coroutine wakes at 240, sees "file" and quits. The file
     * launch then runs at 340.
     */
    fun scheduleComposerLaunch(
        coroutineScope: CoroutineScope,
        activeLaunchKindState: MutableState<Any?>,
        activeLaunchStartedAtState: MutableState<Any?>,
        composerLaunchKind: String,
        cameraAttemptId: Int,
        plusMenuExpandedAtClick: Boolean,
        onLaunch: () -> Unit,
    ) {
        val startedAt = SystemClock.elapsedRealtime()
        activeLaunchKindState.value = composerLaunchKind
        val line = "composer_" + composerLaunchKind + "_launch_scheduled attempt=" + cameraAttemptId + " delayMs=" + 240L + " plusOpenAtClick=" + plusMenuExpandedAtClick
        // The prefix checks have no effect; the line is always logged.
        if (!line.startsWith("technical_event ") && !line.startsWith("technical_telemetry ")) {
            line.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.logger.info("Nimbus.App", line, null)
        coroutineScope.launch {
            delay(240L)
            // A newer schedule of another kind, or a cleared kind, makes this delayed launch a
            // no-op.
            if (activeLaunchKindState.value != composerLaunchKind) return@launch
            // startedAt was read before the delay, so the stored time is when the launch was
            // scheduled, not when it ran.
            activeLaunchStartedAtState.value = startedAt
            // The kind is cleared before onLaunch runs, so a later schedule of the same kind is
            // not seen as already pending.
            activeLaunchKindState.value = null
            onLaunch()
        }
    }

    /** The composer's interaction is done: its focus is cleared and the keyboard hidden (clearComposerFocus). */
    fun notifyCompletion(focusManager: androidx.compose.ui.focus.FocusManager, keyboard: SoftwareKeyboardController) =
        clearComposerFocus(focusManager, keyboard)

    // Back from the piece (built by nothing: no file calls it); ModifierHolder is notifyCompletion's
    // FocusManager (names.tsv focus.ModifierHolder rows).
    fun applyModeRequest(
        requested: Boolean,
        viewModel: ConversationViewModel,
        tempMentionTokenIndex13: ModifierHolder,
        composerFocusRequests: SoftwareKeyboardController,
        plusMenuExpandedIndex5: MutableState<Any?>,
        plusSheetDestinationIndex6: MutableState<Any?>,
        mentionQueryIndex7: MutableState<Any?>,
        mode: ModeRequirement,
        selectedSection: PlusSheetDestination,
    ): Boolean {
        // Returns false at once when nothing was requested, and then no state changes.
        if (!requested) return false
        // IDE mode depends on canSendMessage and permission mode on hasQueuedContext.
        val canSetIdeMode = viewModel.canSendMessage()
        val canSetPermissionMode = viewModel.hasQueuedContext()
        var preferredDestination: PlusSheetDestination? = null
        when (mode) {
            ModeRequirement.PermissionMode -> if (canSetPermissionMode) preferredDestination = PlusSheetDestination.Mode
            ModeRequirement.IdeMode -> if (canSetIdeMode) preferredDestination = PlusSheetDestination.IdeMode
            // When both are allowed, AnyMode prefers IdeMode over Mode.
            ModeRequirement.AnyMode -> preferredDestination = when {
                canSetIdeMode -> PlusSheetDestination.IdeMode
                canSetPermissionMode -> PlusSheetDestination.Mode
                else -> null
            }
        }
        when (preferredDestination) {
            PlusSheetDestination.Mode -> {
                // Focus is cleared and the keyboard hidden before the sheet destination changes.
                AttachmentStateChecker.notifyCompletion(tempMentionTokenIndex13, composerFocusRequests)
                // Only the Mode path clears the view model's cacheMap.
                viewModel.cacheMap.clear()
                AttachmentStateChecker.updateDestinationState(plusMenuExpandedIndex5, plusSheetDestinationIndex6, mentionQueryIndex7, PlusSheetDestination.Mode, selectedSection)
                return true
            }
            PlusSheetDestination.IdeMode -> {
                AttachmentStateChecker.notifyCompletion(tempMentionTokenIndex13, composerFocusRequests)
                AttachmentStateChecker.updateDestinationState(plusMenuExpandedIndex5, plusSheetDestinationIndex6, mentionQueryIndex7, PlusSheetDestination.IdeMode, selectedSection)
                return true
            }
            // No allowed destination leaves every state as it was and reports false.
            null -> return false
            else -> return false
        }
    }

    /**
     * The first state is read as a PlusSheetDestination. Actions keeps its current value, and any
     * other destination replaces it. For example, Mode over IdeMode sets it to Mode, while Actions
     * over IdeMode keeps IdeMode. The second state always takes the destination, and the third
     * takes selectedSection, which may be null.
     */
    fun updateDestinationState(
        plusMenuExpandedIndex5: MutableState<Any?>,
        plusSheetDestinationIndex6: MutableState<Any?>,
        mentionQueryIndex7: MutableState<Any?>,
        destination: PlusSheetDestination,
        selectedSection: PlusSheetDestination?,
    ) {
        val currentLaunchKindAtLaunch = plusMenuExpandedIndex5.value as PlusSheetDestination
        plusMenuExpandedIndex5.value = if (destination == PlusSheetDestination.Actions) currentLaunchKindAtLaunch else destination
        plusSheetDestinationIndex6.value = destination
        mentionQueryIndex7.value = selectedSection
    }


}
