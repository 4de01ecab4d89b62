// Cases of the ActionLambda2 bag (app/chat/ActionLambda2.kt) that no file constructs (R8 merged these actions of
// the automation, session, voice and chat list code); moved here line for line, out of the build (listed in
// repeats.txt). Case 20 (the mark-read job's completion) stays; the former default is below.
// Cases 13, 15, 17, 23 and 27 compile in the class now and went back into it, line for line (built by nothing).
// Case 5 went back (the task row's tap: tracker.trackEvent read as the view model's
// analyticsContext.trackWithSource, names.tsv).
// Cases 16 and 24 (a lifecycle observer's effect) went back over a written EffectDisposer.
// Case 11 (the voice conversation's context-menu request) went back (BoundsInfo is app.graphics.Bounds).
// Cases 6 (the voice conversation rename, over a written ChatViewModel.launchTask) and 28 (the
// background-conversation toggle's save; persistEnabled read as setBackgroundConversationEnabled, names.tsv) went back.
package app.chat

import app.voice4.trackEvent
import app.artifact.ChatSuspendLambda
import app.automation.AutomationDependencies
import app.automation.AutomationDraft
import app.automation.AutomationTask
import app.automation.AutomationViewModel
import app.automation.AutomationViewModel2
import app.automation.CloudAutomationRenameTarget
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.Utf8Truncator
import app.environment.EnvironmentSelections
import app.model.ConversationThread
import app.model.DeliveredArtifactFile
import app.model.VmTimelineItem
import app.model.VoiceHistoryConversation
import app.navigation.RouteOptions
import app.navigation.RouteThrottle
import app.navigation.Router
import app.session2.RemoteDeviceRepository
import app.session3.ChatSession
import app.session3.ChatWindowState
import app.session3.HiddenAttemptKey
import app.session3.RunAnchorSession
import app.session3.SubmissionQueue
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice2.ToggleListener
import app.startup2.AppComponent
import app.ui.DisposeTask
import app.ui.LifecycleEventHandler
import app.ui.lazy.ContentTypeLambda
import app.ui.rows.ItemContentLambda
import app.voice4.CaptureTimeoutHandler
import app.voice4.MicPermissionController
import app.voice4.PresentedSprite
import app.voice4.SpriteFrame
import app.voice4.SystemNoticeStore
import app.voice4.VoiceCatalogService
import app.voice4.VoiceOrbPlacement
import app.voice4.VoiceOrbPlacement2
import app.voice6.VoiceResumeHandler
import app.voicesession.startVoiceSession
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import coil3.compose.AsyncImagePainter
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ActionLambda2Uncalled(
    val captureA: Any?,
    val caseId: Int,
    val captureB: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> {
        val directory = p1 as RemoteDeviceDirectory
        val deviceRepository = captureA as RemoteDeviceRepository
        val chatViewModel1 = captureB as ChatViewModel
        // The repository's current directory wins over the delivered one; p1 is only a fallback
        // when none is set.
        val selectedDirectory = deviceRepository.currentDirectory() ?: directory
        chatViewModel1.directoryState.value = selectedDirectory
        chatViewModel1.devicesState.value = selectedDirectory.devices
        // A directory change always marks the connection as lost.
        chatViewModel1.connectedState.value = false
        Unit
    }
        1 -> {
        val controlKey = captureA as ChatItem2
        val thread = captureB as ConversationThread
        val taskId = thread.threadId
        val state = p1 as ProjectListState
        val sections = state.sections
        projectSectionsReorderedProjection@ run {
            // When no section has the target key the original state is returned unchanged, so the
            // thread is not removed from any other section.
            if (!sections.any { it.key == controlKey }) return@projectSectionsReorderedProjection state
            state.copy(
                sections = sections.map { section ->
                    val sectionThreads = section.threads
                    val sectionThreadIds = section.orderedSessionIDs
                    // The moved thread is filtered out of every section first, so it ends up in
                    // exactly one section, the target.
                    val remainingThreads = sectionThreads.filterNot { it.threadId == taskId }
                    if (section.key == controlKey) {
                        val reorderedThreads = sortThreadsByActivity(remainingThreads + thread)
                        val orderedIds = sectionThreadIds.toMutableList()
                        // An id already in the ordered list keeps its position; only a new id is
                        // inserted.
                        if (taskId !in orderedIds) {
                            // The new id goes just before the id of the thread that follows it
                            // after reordering; if that thread is last or its id is not listed, it
                            // is appended.
                            val nextThread = reorderedThreads.getOrNull(reorderedThreads.indexOf(thread) + 1)
                            val nextIndex = nextThread
                                ?.let { orderedIds.indexOf(it.threadId) }
                                ?.takeIf { it >= 0 }
                                ?: orderedIds.size
                            orderedIds.add(nextIndex, taskId)
                        }
                        section.copy(threads = reorderedThreads, orderedSessionIDs = orderedIds)
                    } else {
                        section.copy(
                            threads = remainingThreads,
                            orderedSessionIDs = sectionThreadIds - taskId,
                        )
                    }
                },
            )
        }
    }
        2 -> {
        val projectedSection = captureA as SessionItem
        val movedThread = captureB as ConversationThread
        val state = p1 as GroupedListState
        val sections = state.sections
        statusSectionsMovedProjection@ run {
            // Same rule as the project-section case: an unknown section leaves the state untouched
            // rather than dropping the thread.
            if (!sections.any { it.section == projectedSection }) return@statusSectionsMovedProjection state
            state.copy(
                sections = sections.map { section ->
                    val candidates = section.threads
                    val withoutMovedThread = candidates.filterNot { it.threadId == movedThread.threadId }
                    if (section.section == projectedSection) {
                        section.copy(
                            threads = sortThreadsByActivity(withoutMovedThread + movedThread),
                        )
                    } else {
                        section.copy(threads = withoutMovedThread)
                    }
                },
            )
        }
    }
        3 -> {
        (this.captureA as RouteThrottle).throttleName(this.captureB as String)
        Unit
    }
        4 -> {
        val lifecycleOwner1 = this.captureA as LifecycleOwner
        val chatViewModel1 = this.captureB as ChatViewModel
        val lifecycle1 = lifecycleOwner1.lifecycle
        val lifecycleEventHandler3 = LifecycleEventHandler(6, chatViewModel1)
        lifecycle1.addObserver(lifecycleEventHandler3)
        // The observer only sees later transitions, so the current state is pushed to the view
        // model at once to start it in sync.
        if (lifecycle1.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            chatViewModel1.onResumed()
        } else {
            chatViewModel1.onPaused()
        }

        // The returned disposer receives the lifecycle and observer so that disposal can detach
        // the observer.
        DispatchRunnable(lifecycle1, lifecycleEventHandler3, chatViewModel1, 4)
    }
        7 -> {
        val chatViewModel1 = this.captureB as ChatViewModel
        val task = this.captureA as CloudAutomationRenameTarget
        val properties = p1 as String
        val errorMessage = chatViewModel1.resolveString
        val trimmedTitle = properties.trim()
        val hostApi = chatViewModel1.repository
        // Renames are ignored with no repository, while one is already pending, for a blank title,
        // or when the title is unchanged.
        if (hostApi != null && !chatViewModel1.renamePending && trimmedTitle.isNotEmpty() && trimmedTitle != task.automation.currentTitle()) {
            // Counts code points, not UTF-16 units, so a surrogate pair counts as one character
            // toward the 128 limit.
            if (trimmedTitle.codePointCount(0, trimmedTitle.length) > 128) {
                chatViewModel1.errorState.value = ErrorMessage(errorMessage(2131887032), errorMessage(2131886490))
            } else {
                // Set before launching so that a second submit arriving before the coroutine runs
                // is rejected by the check above.
                chatViewModel1.renamePending = true
                chatViewModel1.viewModelScope.launch(
                    block = PersistStringCoroutine(hostApi, task, trimmedTitle, chatViewModel1, null),
                )
            }
        }
        Unit
    }
        8 -> {
        val chatViewModel1 = this.captureB as ChatViewModel
        val targetThread = this.captureA as ConversationThread
        // Truncation runs before the checks, so a title that only differs beyond the limit counts
        // as unchanged.
        val trimmedTitle = Utf8Truncator.byteByByteTruncate(255, (p1 as String).trim())
        // Archived threads are never renamed, and a rename already running for this thread blocks
        // another.
        if (!targetThread.isArchived() && trimmedTitle.isNotEmpty() && trimmedTitle != targetThread.title && !chatViewModel1.isRenaming(targetThread.threadId)) {
            chatViewModel1.viewModelScope.launch(block = RenameTaskAction(chatViewModel1, targetThread, trimmedTitle, null))
        }
        Unit
    }
        9 -> {
        val body = this.captureA as ArrayList<*>
        val onVisibleTaskChanged = this.captureB as ComposableLambda
        val scope = p1 as LazyListScope
        scope.items(
            body.size,
            ListItemLambda(MultiCaseLambda(11), 14, body),
            ContentTypeLambda(6, body),
            composableLambdaInstance(-632812321, true, ItemContentLambda(body, 3, onVisibleTaskChanged)),
        )
        Unit
    }
        10 -> {
        val timelineItem = this.captureA as VmTimelineItem
        val onOpenAttachment = this.captureB as (Any?) -> Any?
        val attachment = p1 as DeliveredArtifactFile
        AppLogger.logger.infoState("vm_attachment_open sid=${timelineItem.scope.sessionId} resource=rm hasId=${attachment.rmFileId != null}")
        onOpenAttachment.invoke(attachment)
        Unit
    }
        12 -> {
        val chatViewModel1 = this.captureA as (Any?) -> Any?
        val shareDelivery = this.captureB as AutomationDraft
        // A null p1 is passed through as a null enabled value.
        chatViewModel1.invoke(shareDelivery.copy(enabled = p1 as Boolean?))
        Unit
    }
        14 -> {
        val destination = this.captureB as ChatViewModel?
        val requestFocus = this.captureA as AutomationDependencies
        val standbyTitle = p1 as String
        // Stays false when there is no view model or navigation is not handled; the result tells
        // the caller whether the open succeeded.
        var requestFocus1 = false
        if (destination != null) {
            val onRequestSubscription = (requestFocus as AppComponent).binding102.get() as Router
            // A fresh random id per tap keys the registered entry so a failed navigation can
            // discard exactly that one.
            val arrangingGroupRoute = UUID.randomUUID().toString()
            val rawTitle = NewTaskEntryIntent(
                arrangingGroupRoute,
                ShareSource.AUTOMATION,
                TaskProduct.CLOUD,
                EnvironmentSelections.of(standbyTitle),
                CandidatePolicy.EXPLICIT_IDS,
                false,
                null,
            )
            // Registered before navigating so the destination can find the entry when it opens.
            destination.registerNewTaskEntry(rawTitle)
            val navRequestedNotice = onRequestSubscription.navigate(
                RouteOptions(
                    name = "detail",
                    params = mapOf("taskTitle" to ComposeRenderers.encodeEntryIntent(rawTitle)),
                ),
            ).handled()
            // An unhandled navigation would otherwise leave the registered entry behind.
            if (!navRequestedNotice) {
                destination.discardNewTaskEntry(arrangingGroupRoute)
            }
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Nav",
                "automation_conversation_open routed=$navRequestedNotice",
                null,
            )
            if (navRequestedNotice) {
                requestFocus1 = true
            }
        }
        requestFocus1
    }
        18 -> {
        val targetThread = this.captureA as ConversationThread
        val uiState = this.captureB as ChatSession
        val key = p1 as HiddenAttemptKey
        // Matches only attempts for this thread that the session does not already hold.
        key.taskId == targetThread.threadId && !uiState.containsAttempt(key.attemptId)
    }
        19 -> {
        val slot = this.captureA as ChatWindowState
        val ruleInfo = this.captureB as Job
        slot.pendingJobs.remove(ruleInfo)
        Unit
    }
        21 -> {
        val session = this.captureA as RunAnchorSession
        val lifecycle = this.captureB as Lifecycle
        if (session.isReady()) {
            val slot = session.pendingRun
            if (slot != null) {
                val logger = session.viewModel
                val sessionId = slot.requestId
                val windowManager = logger.windowState
                val order = windowManager.currentRequestId()
                // The reset runs only when the request id changes, so repeated calls for the same
                // run keep the scroll state.
                if (order != sessionId) {
                    // Read before the measurements are reset, since the reset would change the
                    // answer.
                    val workspace = windowManager.isAtBottom()
                    windowManager.requestIdState.value = sessionId
                    windowManager.scrollJob?.cancel(null)
                    windowManager.resetMeasurements()
                    windowManager.wasAtBottom = workspace
                    windowManager.settled = false
                    windowManager.scrollAttempts = 0
                    windowManager.anchored = false
                    windowManager.setFollowing(false)
                    windowManager.followingState.value = false
                    AppLogger.backend.debug(
                        "Alnevio.Window",
                        "run_position sid=${windowManager.sessionId()} request=$sessionId phase=begin",
                        null,
                    )
                }
            }
        }
        val lifecycleEventHandler3 = LifecycleEventHandler(10, session)
        lifecycle.addObserver(lifecycleEventHandler3)
        DisposeTask(session, lifecycle, lifecycleEventHandler3, 10)
    }
        22 -> {
        val body = this.captureA as SystemNoticeStore?
        val notice = this.captureB as String
        if (body != null) {
            val message = notice.trim()
            if (message.isNotEmpty()) {
                val count = synchronized(body.lock) {
                    // The first notice of a new batch clears older state; later notices
                    // accumulate. The count is read under the same lock.
                    if (body.activeNotices.isEmpty()) body.clear()
                    body.activeNotices += message
                    body.activeNotices.size
                }
                AppLogger.log(LogLevel.INFO, "Alnevio.Voice", "realtime_voice_system_notice_surface_active count=$count", null)
            }
        }
        // The disposer receives the store and notice text so the notice can be withdrawn later.
        EffectDisposer(body, 14, notice)
    }
        25 -> {
        val scope = this.captureA as CoroutineScope
        val timedOut = this.captureB as kotlin.jvm.internal.Ref.ObjectRef
        scope.launch(block = CaptureTimeoutHandler(timedOut, null))
        Unit
    }
        26 -> {
        val normalProfile = this.captureA as PresentedSprite
        val protectedFrame = this.captureB as SpriteFrame
        val configInfo = p1 as DrawScope
        val ackPayload = normalProfile.atlas
        // Frames sit on a 240-pixel grid in the atlas; column 2, row 1 starts at (480, 240).
        val regionX = protectedFrame.column * 240
        val regionY = protectedFrame.row * 240
        configInfo.drawImage(
            ackPayload,
            IntOffset(regionX, regionY),
            SpriteFrame.FRAME_SIZE,
            IntOffset.Zero,
            IntSize(
                configInfo.size.width.roundToInt().coerceAtLeast(1),
                configInfo.size.height.roundToInt().coerceAtLeast(1),
            ),
            filterQuality = FilterQuality.High,
        )
        Unit
    }
        else -> Unit
    }
}

// The former default branch of ActionLambda2 (the kind after the last numbered one): no file constructs that kind.
private fun ActionLambda2Uncalled.actionLambda2Default(caseId: Int, p1: Any?): Any? = when (caseId) {
        else -> {
        val sessionController = this.captureA as VoiceResumeHandler
        val conversationSession = this.captureB as VoiceCatalogService
        conversationSession.startVoiceSession(
            VoiceOrbPlacement2.NEW_TASK,
            p1 as CoroutineScope,
            entrySource = "auto",
            resumeContext = sessionController.resumeContext,
        )
    }
}
