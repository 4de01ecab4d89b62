/*
 * Packs many small UI callbacks into one zero-argument function: kind picks the branch, and thread
 * and arg carry that branch's two inputs under differing types. Most branches cast thread to a
 * callback and pass arg, or a field of arg, to it. The others update Compose state, log, launch an
 * archive job or compute a scroll value, and invoke returns whatever the branch yields. The second
 * constructor takes arg first and stores the values in the usual order.
 */
package app.chat

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.chat.ui.ForwardingCallback
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.*
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListState
import app.auth4.StartupActions
import app.model.ComposerOperation as QueueOperation
import app.model.ToolUse as ToolInformation
import app.session3.ComposerQueueState
import app.session3.WindowPositioner
import app.chat.PlanType as ModelSelection

internal class DeferredAction(val thread: Any?, val kind: Int, val arg: Any?) : () -> Any? {
    constructor(arg: Any?, thread: Function1<*, *>, kind: Int) : this(thread, kind, arg)

    /**
     * Any kind without a branch of its own, such as 8, 14, 16 or anything above 28, falls to the
     * else branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (thread as (GitHubRepository) -> Unit).invoke(arg as GitHubRepository)
        }
        1 -> {
            (thread as (AvailableModel) -> Unit).invoke(arg as AvailableModel)
        }
        2 -> {
            val selection = thread as ModelSelection
            (arg as MutableState<ModelSelection?>).value = selection
            AppLogger.instance.infoState("model_picker_tab group=${selection.group}")
        }
        3 -> {
            (thread as (ConversationMode) -> Unit).invoke(arg as ConversationMode)
        }
        4 -> {
            (thread as (String?) -> Unit).invoke((arg as AlnevioPermissionPresentation).transportMode)
        }
        5 -> {
            val binding = thread
            val rememberedBinding = arg as MutableState<Any?>
            // This compares identity, not equality, so the state is cleared only while it still
            // holds this exact binding; a newer binding stored since then is left alone.
            if (rememberedBinding.value === binding) {
                rememberedBinding.value = null
            }
            Unit
        }
        6 -> {
            (thread as (ArtifactListItem?) -> Unit).invoke(arg as ArtifactListItem?)
        }
        7 -> {
            val sessionId = thread as Long?
            val session = arg as RecordingStateMachine
            // A null session id does nothing and logs nothing. Otherwise the recorder is reset
            // only if its active id matches, but the finish is logged either way.
            if (sessionId != null) {
                if (session.getSessionIdIfActive() == sessionId) {
                    session.reset()
                }
                AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "hold_to_talk_finished", null)
            }
            Unit
        }
        9 -> {
            val inputId = thread as ComposerQueueItem
            val inputIdState = arg as MutableState<String?>
            // This toggles the selection: the item already selected clears it, and any other item
            // replaces it.
            inputIdState.value = if (inputIdState.value == inputId.inputID) null else inputId.inputID
            Unit
        }
        10 -> {
            val message = thread as ComposerQueueState
            val queuedInput = arg as ComposerQueueItem
            val inputID = queuedInput.inputID
            message.dispatchOperation(QueueOperation.STEER, inputID, null, StartupActions(26))
        }
        11 -> {
            val hapticFeedbackPerformed = (thread as View).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            val sessionId = arg as String
            AppLogger.instance.infoState("turn_completion_feedback sid=$sessionId phase=consume performed=$hapticFeedbackPerformed")
        }
        12 -> {
            val resolver = (thread as Context).contentResolver
            val attachment = arg as ConversationFileDraft
            // The opened stream is this branch's result and stays open for the caller to close; a
            // null from the resolver becomes an IOException.
            resolver.openInputStream(attachment.uri) ?: throw IOException("Unable to open uploaded file for local copy.")
        }
        13 -> {
            val positioner = thread as WindowPositioner
            val layoutInfo = ((arg as LazyListState)).layoutInfo
            val viewportHeightPx = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
            // Shift the stored offset by the change in viewport height
            if (!positioner.isDragging() && viewportHeightPx > 0 && positioner.getOffset() != 0 && viewportHeightPx != positioner.lastViewportHeight) {
                val offset = positioner.getOffset()
                val previousHeight = positioner.lastViewportHeight
                positioner.updateOffset(offset + (if (previousHeight > 0) viewportHeightPx - previousHeight else 0), viewportHeightPx)
            }
            Unit
        }
        15 -> {
            val state = thread as WindowPositioner
            val density = arg as State<Boolean?>
            val shouldAutoScroll = density.value
            // This yields true only when auto-scroll is on and no offset is stored; a null
            // auto-scroll value makes !! throw.
            shouldAutoScroll!! && state.getOffset() == 0
        }
        17 -> {
            val onDebugSource = thread as (Any?) -> Any?
            val sessionController = arg as SessionController
            val detailGuard = ForwardingCallback(12, onDebugSource)
            val session = sessionController.getActiveSession()
            // Archiving needs an active session and no loading flag. A pending deep link blocks it
            // and logs instead; otherwise ArchiveTask runs in the controller's coroutine scope.
            if (session != null && !sessionController.hasAnyLoadingFlag()) {
                if (sessionController.hasPendingDeepLink()) {
                    AppLogger.log(LogLevel.INFO, "Nimbus.State", "session_placement_blocked surface=detail action=archive", null)
                } else {
                    sessionController.coroutineScope.launch(block = ArchiveTask(sessionController, session, detailGuard))
                }
            }
            Unit
        }
        18 -> {
            (thread as SessionController).dismissAskUser(arg as AskUserPrompt)
        }
        19 -> {
            val state = thread as LazyListState
            val density = arg as Density

            var maxScroll: Int? = null
            val layoutInfo = state.layoutInfo
            val viewportHeightPx = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
            val scrollOffsetPx = (-layoutInfo.viewportStartOffset).coerceAtLeast(0)
            val totalContentHeightPx = layoutInfo.afterContentPadding.coerceAtLeast(0)

            val averageItemSizeDp = density.density
            if (!averageItemSizeDp.isInfinite() && !averageItemSizeDp.isNaN() && averageItemSizeDp > 0.0f) {
                // This subtracts the scroll offset and the after-content padding from the viewport
                // height, clamps the result to 0..Int.MAX_VALUE, divides by the density and clamps
                // to 1..10000. With viewport 0..2000, padding 200 and density 2.0, this gives 1800
                // / 2 = 900. A distance of 0 or less, or a density that is not a positive finite
                // number, leaves the result null.
                val scrollableDistancePx = viewportHeightPx.toLong() - scrollOffsetPx - totalContentHeightPx
                val estimatedItemCount = scrollableDistancePx.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
                if (estimatedItemCount > 0) {
                    maxScroll = (estimatedItemCount / averageItemSizeDp).toInt().coerceIn(1, 10_000)
                }
            }
            maxScroll
        }
        20 -> {
            val autoApprovedHandled = thread as Ref.BooleanRef
            val sessionController = arg as SessionController
            // The BooleanRef makes this run once per ref, so retryCount4 drops by at most one; if
            // it reaches 0 while loading, the detail view is left.
            if (!autoApprovedHandled.element) {
                autoApprovedHandled.element = true

                sessionController.retryCount4--
                if (sessionController.isLoading() && sessionController.retryCount4 == 0) {
                    sessionController.exitDetailView()
                }
            }
            Unit
        }
        21 -> {
            (thread as DetailCache).release(arg as String)
        }
        22 -> {
            (thread as ((String, String?, String) -> Unit)?)?.invoke("", arg as String?, "DIAGRAM")
            Unit
        }
        23 -> {
            (thread as ((AskUserPrompt?) -> Unit)?)?.invoke(arg as AskUserPrompt?)
            Unit
        }
        24 -> {
            (thread as ((SessionItem?) -> Unit)?)?.invoke(arg as SessionItem?)
            Unit
        }
        25 -> {
            val archivedFiles = thread as ((Int) -> Unit)?
            val runningSessions = arg as Int?
            if (runningSessions != null && archivedFiles != null) {
                archivedFiles.invoke(runningSessions)
            }
            Unit
        }
        26 -> {
            (thread as (DeliveredArtifactFile) -> Unit).invoke(arg as DeliveredArtifactFile)
        }
        // Unlike kind 26, this passes the FileItem's file rather than the item itself.
        27 -> {
            (thread as (DeliveredArtifactFile) -> Unit).invoke((arg as FileItem).file)
        }
        28 -> {
            (thread as (String) -> Unit).invoke((arg as ActionIcon).key)
        }
        else -> {
            (thread as (ToolInformation) -> Unit).invoke((arg as Agent2).toolUse)
        }
    }
}
