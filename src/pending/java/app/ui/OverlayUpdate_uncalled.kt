// No file constructs app.ui.OverlayUpdate (grep of src/main, src/pending, stubs and src/test for "OverlayUpdate": only
// app.notification/app.chat.ui/app.model/app.startup2 classes of that name are built). Moved here whole, line for line, out of the build.
package app.ui

import android.content.Context
import android.view.View
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.analytics.ArtifactAnalytics
import app.cytalio.ArtifactMapper
import app.benefits.BenefitsCenterViewModel
import app.benefits.BenefitsPageState
import app.benefits.BenefitsScreenModel
import app.benefits.LifecycleObserverAdapter
import app.bridge.CleanupAction
import app.cache2.ConversationDao
import app.chat.CardGridCell
import app.chat.CardGridLayout
import app.chat.ChatViewModel
import app.chat.ComposerDraft
import app.chat.ComposerState3
import app.chat.ComposerStates
import app.chat.ComposerTargets
import app.cytalio.ConfirmBlockedAction
import app.chat.ConstantContentType
import app.chat.DateBucket
import app.chat.EntryEvent
import app.chat.LifecycleDisposer
import app.chat.NewTaskEntryIntent
import app.chat.PlaybackErrorListener
import app.chat.PlayerDisposable
import app.chat.ProjectListState
import app.chat.ProjectSectionState
import app.chat.ResumeState
import app.chat.SessionController
import app.chat.SkeletonHeaderItem
import app.chat.SkeletonLayouts
import app.chat.SkeletonRowItem
import app.chat.StateSetter
import app.chat.TaskListContent
import app.chat.ThreadActions
import app.chat.ToolUseSheetSelection
import app.chat.VmChildrenPosition
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.errors.ErrorMessages
import app.sellerel.UpdateSelleRel
import app.feedback2.DialogDisposer
import app.feedback2.FeedbackViewModel
import app.feedback2.RecordingAttachment
import app.feedback2.VideoPlayerSurface
import app.guide.GuideEntry
import app.guide.GuideStateFactory
import app.model.ConversationThread
import app.model.ConversationThreadPage
import app.model.EventPayloadSingle
import app.model.Listing
import app.model.Message2
import app.model.ThreadEvent
import app.model.ToolUseGroup
import app.navigation.LifecycleCallback
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.placeholder.IndexedKey
import app.playback.PlaybackStateHandle
import app.cache2.ArtifactCache
import app.cytalio.ArtifactState
import app.cytalio.BotListStore
import app.cytalio.ErrorKind
import app.cytalio.LegalStateStore
import app.cytalio.QbotBotListActions
import app.cytalio.QbotContentLambda
import app.cytalio.QbotImagePreviewViewModel
import app.cytalio.QbotSetupState
import app.cytalio.ShowMessageAction
import app.cytalio.TelemetryTracker
import app.session.SessionRefresher
import app.ui3.ScopedTask
import app.belsaria.BringIntoViewRegistry
import com.alnevio.mobile.features.qbot.QbotArtifact
import com.alnevio.mobile.features.qbot.QbotBotListPage
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shared callback body for several screens; [caseIndex] selects the behaviour
 * and the four captures hold its arguments.
 */
class OverlayUpdate(
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
    @JvmField val capture3: Any?,
    @JvmField val capture4: Any?,
    @JvmField val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Builds a case-20 instance. The parameters are stored out of order: sessionRefresher goes
     * into capture1 and lifecycleOwner into capture2. The case-20 branch reads them back in that
     * same swapped layout.
     */
    constructor(
        lifecycleOwner: LifecycleOwner,
        sessionRefresher: SessionRefresher,
        resumeState: ResumeState,
        state: MutableState<*>,
    ) : this(sessionRefresher, lifecycleOwner, resumeState, state, 20)

    /**
     * Each branch casts the captures and arg to the exact types its creator stored. A caseIndex
     * paired with the wrong capture layout fails with ClassCastException at the first mismatched
     * cast. Most branches return Unit. Cases 0, 1, 3, 13, 19, 20 and 23 return a holder object.
     * Case 7 returns a View, case 2 returns the DAO call's result, and cases 25 and 26 return
     * updated copies.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(arg: Any?): Any? {
        // Any caseIndex not listed below, including negatives and values above 28, falls into the
        // else branch.
        return when (caseIndex) {
            0 -> {
                val dispatcher = capture1 as OnBackPressedDispatcher
                val lifecycleOwner = capture2 as LifecycleOwner
                val callback = capture3 as NavigationDrawerBackHandler
                val backState = capture4 as OffsetAnimationState
                arg as DisposableEffectScope
                // With the androidx overload that takes a LifecycleOwner, the dispatcher only
                // delivers back presses to this callback while the owner is at least STARTED. It
                // drops the callback when the owner is destroyed.
                dispatcher.addCallback(lifecycleOwner, callback)
                // The returned CleanupAction carries the same callback and back state with tag 2.
                // This branch does not remove anything itself.
                CleanupAction(callback, 2, backState)
            }
            1 -> {
                val navigator = capture1 as NavigationController
                val route = capture2 as String
                val scope = capture3 as NavScope
                val visibleState = capture4 as MutableState<Any?>
                arg as DisposableEffectScope
                // The dismiss action and the content lambda both receive visibleState, so the
                // overlay's dismissal and its rendering work on the same state holder.
                val onDismiss = DismissAction(visibleState, 0)
                val content = ScreenContent(visibleState, 1)
                val slot = composableLambdaInstance(1339295805, true, content)
                // Shows the overlay for route in scope with the composable slot as its content.
                // The remaining flags and nulls are passed positionally to OverlayOptions, so
                // their order must match its constructor.
                navigator.resolveTransition(OverlayOptions(route, scope, true, true, false, onDismiss, null, false, null, null, slot))
                // The returned DeferredCallback holds the navigator, scope and route that were
                // used to show the overlay.
                DeferredCallback(navigator, scope, route, 0)
            }
            // Passes arg as the Continuation, so the caller must supply one. Whatever
            // replaceAssignments returns is returned unchanged.
            2 -> ConversationDao.replaceAssignments(
                capture1 as ConversationDao,
                capture2 as String,
                capture3 as List<*>,
                capture4 as List<*>,
                arg as Continuation<Any?>,
            )
            3 -> {
                val lifecycle = capture1 as Lifecycle
                val viewModel = capture2 as BenefitsCenterViewModel
                val state = capture4 as MutableState<Any?>
                arg as DisposableEffectScope
                // capture3 is never cast. It is handed as-is to both the observer and the returned
                // ScopedTask, so any type the view model accepts works.
                val target = capture3
                val observer = LifecycleObserverAdapter(viewModel, target, state, 0)
                lifecycle.addObserver(observer)
                // ScopedTask gets the very observer instance that was added to the lifecycle,
                // together with the view model and target.
                ScopedTask(lifecycle, observer, viewModel, target, 1)
            }
            4 -> {
                val viewModel = capture1 as BenefitsCenterViewModel
                val pageState = capture3 as BenefitsPageState
                val image = capture4 as ImageBitmap
                val drawScope = arg as DrawScope
                // Draws only when the selection for capture2 equals the page's current selection;
                // otherwise the frame stays empty.
                if (viewModel.selectionOf(capture2) == pageState.selection) {
                    // dstSize truncates the float canvas size with toInt, so a 200.7 x 100.2
                    // canvas draws the image scaled to 200 x 100 at the default origin.
                    drawScope.drawImage(
                        image,
                        dstSize = IntSize(drawScope.size.width.toInt(), drawScope.size.height.toInt()),
                    )
                }
                Unit
            }
            5 -> {
                val guideFactory = capture1 as GuideStateFactory
                val guide = capture2 as GuideEntry
                val screenModel = capture3 as BenefitsScreenModel
                val dialogState = capture4 as MutableState<Any?>
                val selleRel = arg as UpdateSelleRel
                // Replaces whatever dialogState held with a fresh guide state for the fixed
                // "update_feature_guide" key on each call. The UpdateSelleRel argument is only
                // cast.
                dialogState.value = guideFactory.create(guide, "update_feature_guide")
                Unit
            }
            6 -> {
                val feedbackViewModel = capture1 as FeedbackViewModel
                val deniedMessage = capture2 as String
                val launcher = capture3 as ActivityResultLauncher<Any?>
                val failedMessage = capture4 as String
                // arg decides the path. False reports deniedMessage. True tries to launch with a
                // null input.
                if (arg as Boolean) {
                    try {
                        launcher.launch(null)
                    } catch (e: SecurityException) {
                        feedbackViewModel.reportError(deniedMessage)
                    } catch (e: Exception) {
                        feedbackViewModel.reportError(failedMessage)
                    }
                } else {
                    feedbackViewModel.reportError(deniedMessage)
                }
                Unit
            }
            7 -> {
                val attachment = capture1 as RecordingAttachment
                val onReady = capture2 as () -> Unit
                val errorState = capture3 as MutableState<Any?>
                val holder = capture4 as Array<VideoPlayerSurface?>
                val context = arg as Context
                // The error callback wraps errorState with tag 17, so surface failures reach this
                // state holder.
                val onError = StateUpdater(errorState, 17)
                val surface = VideoPlayerSurface(context, attachment, onReady, onError)
                // Stores the surface in slot 0 of the shared holder so code outside this factory
                // can reach it later. The holder must therefore have at least one element.
                holder[0] = surface
                // Returns the surface's view, which is what a view factory taking a Context is
                // expected to produce.
                surface.view
            }
            8 -> {
                val viewModel = capture1 as QbotImagePreviewViewModel
                val artifactState = capture2 as State<*>
                val telemetry = capture3 as TelemetryTracker
                val openArtifact = capture4 as (Any?, Any?, Any?) -> Any?
                val id = arg as String
                val sessionId = viewModel.sessionId
                // With no session id, nothing is tracked or opened.
                if (sessionId != null) {
                    val artifact = (artifactState.value as ArtifactState).artifacts
                        .firstOrNull { (it as QbotArtifact).id == id } as QbotArtifact?
                    if (artifact != null) {
                        val params = ArtifactAnalytics.baseParams(artifact.metadata, artifact.id)
                        telemetry.track(
                            "qbot_artifact_list_item_click",
                            params + mapOf("artifact_type" to artifact.type, "task_id" to artifact.task.id),
                        )
                        // Opens the artifact with three values in a fixed order: sheet state,
                        // session id, then transcript cache key.
                        openArtifact(
                            ArtifactMapper.toSheetState(artifact),
                            sessionId,
                            ArtifactCache.INSTANCE.transcriptCacheKey(artifact),
                        )
                    }
                    // The early return yields the same Unit as the fall-through below.
                    return Unit
                }
                Unit
            }
            9 -> {
                val dragDistance = capture1 as Ref.FloatRef
                val dragStartTime = capture2 as Ref.LongRef
                val pendingJobState = capture3 as State<*>
                val draggingState = capture4 as MutableState<Any?>
                val offset = arg as Offset
                // Cancelling first stops a job left from an earlier gesture from running once this
                // drag has started. A null job is skipped by the safe call.
                val pendingJob = pendingJobState.value as Job?
                pendingJob?.cancel(null)
                draggingState.value = true
                // Distance and start time are reset to zero on each drag start, so later
                // accumulation begins fresh.
                dragDistance.element = 0.0f
                dragStartTime.element = 0L
                Unit
            }
            10 -> {
                val botListStore = capture1 as BotListStore
                val navigator = capture2 as NavigationController
                val limitMessage = capture3 as String
                val actions = capture4 as QbotBotListActions
                val create = arg as Boolean
                val page: QbotBotListPage? = botListStore.currentPage()
                // A null current page counts as not at the limit, so creation goes ahead.
                if (page != null && page.hasReachedBotLimit()) {
                    // Results are unused; the prefix checks come from the shared logging helper.
                    if (!"qbot list create=blocked reason=bot_limit".startsWith("technical_event ", false) &&
                        !"qbot list create=blocked reason=bot_limit".startsWith("technical_telemetry ", false)
                    ) {
                        "qbot list create=blocked reason=bot_limit".startsWith("telemetry stage=debug_upload_blocked ", false)
                    }
                    // Logging happens before the message is shown. The blocked case never reaches
                    // actions.onCreate.
                    AppLogger.shared.log("Nimbus.App", "qbot list create=blocked reason=bot_limit", null)
                    navigator.showMessage(limitMessage)
                } else {
                    actions.onCreate(create)
                }
                Unit
            }
            11 -> {
                val navigator = capture1 as NavigationController
                val legalStore = capture2 as LegalStateStore
                val localization = capture3 as AppLocalization?
                val context = capture4 as Context
                val failure = arg as ErrorKind
                val messageRes = ErrorMessages.resourceFor(failure)
                // The message is picked in priority order: the setup state's errorMessage, then
                // the localized text for the error's resource, then the Android string resource.
                // For example, with no setup message and a null localization,
                // context.getString(messageRes) is used.
                var message = (legalStore.setup.state.value as QbotSetupState).errorMessage
                if (message == null) {
                    message = localization?.text(messageRes)
                    if (message == null) {
                        message = context.getString(messageRes)
                    }
                }
                navigator.showMessage(message)
                Unit
            }
            12 -> {
                val blockedAction = capture1 as ConfirmBlockedAction
                val thread = capture2 as ConversationThread
                val navigator = capture3 as NavigationController
                val message = capture4 as String
                // True confirms the blocked action for this thread's id. False only shows the
                // captured message.
                if (arg as Boolean) {
                    blockedAction.confirm(thread.id)
                } else {
                    navigator.showMessage(message)
                }
                Unit
            }
            13 -> {
                val player = capture1 as ExoPlayer
                val lifecycleOwner = capture2 as LifecycleOwner
                val playingState = capture3 as MutableState<Any?>
                val stateHandle = capture4 as PlaybackStateHandle
                arg as DisposableEffectScope
                // The listener writes into playingState. The observer wraps the player with tag 5.
                val listener = PlaybackErrorListener(playingState)
                val observer = LifecycleEventHandler(5, player)
                // The listener is attached before the lifecycle observer. Both instances go into
                // PlayerDisposable, along with the owner and stateHandle, so they can later be
                // matched to what was registered.
                player.addListener(listener)
                lifecycleOwner.lifecycle.addObserver(observer)
                PlayerDisposable(lifecycleOwner, observer, player, listener, stateHandle, 0)
            }
            14 -> {
                val placeables = capture1 as ArrayList<*>
                val gridLayout = capture2 as CardGridLayout
                val rowOffsets = capture3 as ArrayList<*>
                val columnOffsets = capture4 as ArrayList<*>
                val placementScope = arg as Placeable.PlacementScope
                // placeables and gridLayout.cells are paired by index, so the cells list must be
                // at least as long as the placeables.
                placeables.forEachIndexed { index, item ->
                    val placeable = item as Placeable
                    val cell = gridLayout.cells[index] as CardGridCell
                    val row = cell.row
                    // rowOffsets holds cumulative row tops, so a cell's height is the offset after
                    // its last spanned row minus its own top. For example, with offsets [0, 100,
                    // 220], row 0 and span 2 give 220. rowOffsets must have more than row +
                    // rowSpan entries.
                    val rowHeight = (rowOffsets[cell.rowSpan + row] as Number).toInt() - (rowOffsets[row] as Number).toInt()
                    val x = (columnOffsets[cell.column] as Number).toInt()
                    val top = (rowOffsets[row] as Number).toInt()
                    with(placementScope) {
                        // Centers vertically within the spanned rows and left-aligns at the column
                        // start. A 180px placeable in that 220px slot lands at y = 20. A 230px one
                        // gets (-10) / 2 = -5, so it overflows evenly.
                        placeable.place(x, (rowHeight - placeable.height) / 2 + top)
                    }
                }
                Unit
            }
            15 -> {
                val sessionController = capture1 as SessionController
                val retryKey = capture2 as String
                val balanceState = capture3 as MutableState<Any?>
                val browserUrlState = capture4 as MutableState<Any?>
                // The throwable is not inspected, so every failure is handled the same way.
                arg as Throwable
                // Both state holders are marked "unavailable" before the resume retry is requested
                // for retryKey.
                ComposerStates.applyStatus(balanceState, browserUrlState, "unavailable")
                sessionController.retryResume(retryKey)
                Unit
            }
            16 -> {
                val onHeightChanged = capture1 as (Dp) -> Unit
                val density = capture2 as Density
                val bottomState = capture3 as MutableState<Any?>
                val lockedState = capture4 as MutableState<Any?>
                val coords = arg as LayoutCoordinates
                // Window bottom is rounded to the nearest pixel, for example 812.6 becomes 813. It
                // is recorded even while locked.
                bottomState.value = coords.boundsInWindow().bottom.roundToInt()
                if (!ComposerStates.isLocked(lockedState)) {
                    // Pixel height is converted through the captured density, so 300px at density
                    // 2.0 reports 150.dp. Nothing is reported while ComposerStates.isLocked holds.
                    val height = with(density) { coords.size.height.toDp() }
                    onHeightChanged(height)
                }
                Unit
            }
            17 -> {
                val sessionController = capture1 as SessionController
                val message = capture2 as Message2
                val listing = capture3 as Listing
                val selectionState = capture4 as MutableState<Any?>
                val item = arg as ToolUseGroup
                // Toggles the expansion stored for item, using the current state looked up by
                // message.
                sessionController.setToolGroupExpanded(item, !sessionController.toolGroupState().isExpanded(message))
                // listing must be an EventPayloadSingle, or this cast throws. Its payload id
                // becomes the sheet's group key.
                val groupKey = (listing as EventPayloadSingle).payload.id
                // isExpanded is read again after the toggle above, so this value is computed from
                // the post-toggle state.
                val expanded = !sessionController.toolGroupState().isExpanded(message)
                selectionState.value = ToolUseSheetSelection(groupKey, item, expanded)
                Unit
            }
            18 -> {
                val key = capture1 as String
                val targetHeightState = capture2 as State<*>
                val keyState = capture3 as MutableState<Any?>
                val heightState = capture4 as MutableState<Any?>
                val measured = arg as Dp?
                val target = targetHeightState.value as Dp
                // Writes only when the measured height differs from the target or the stored key
                // changed. For example, with key "a" stored and 120.dp both measured and targeted,
                // nothing is written; a new key "b" stores 120f.
                if (measured != target || (keyState.value as String?) != key) {
                    // Stores the Dp's raw float value, not the Dp itself, and updates the key
                    // together with it.
                    heightState.value = measured!!.value
                    keyState.value = key
                }
                Unit
            }
            19 -> {
                val lifecycle = capture1 as Lifecycle
                val view = capture2 as View
                val keyboardState = capture3 as MutableState<Boolean>
                val insetsState = capture4 as MutableState<Boolean>
                arg as DisposableEffectScope
                // A new BooleanRef is created each time the effect runs. It is shared only with
                // this observer, so no flag carries over between runs.
                val seen = Ref.BooleanRef()
                val observer = LifecycleCallback(seen, view, keyboardState, insetsState)
                lifecycle.addObserver(observer)
                LifecycleDisposer(lifecycle, 7, observer)
            }
            20 -> {
                val lifecycleOwner = capture2 as LifecycleOwner
                val sessionRefresher = capture1 as SessionRefresher
                val resumeState = capture3 as ResumeState
                val state = capture4 as MutableState<Any?>
                arg as DisposableEffectScope
                // Same adapter type as case 3 but with tag 1, and with the refresher and resume
                // state in place of the view model and target.
                val observer = LifecycleObserverAdapter(sessionRefresher, resumeState, state, 1)
                lifecycleOwner.lifecycle.addObserver(observer)
                // The owner, not its lifecycle, goes to the disposer, with tag 5 and the same
                // observer instance.
                LifecycleDisposer(lifecycleOwner, 5, observer)
            }
            21 -> {
                val threadActions = capture1 as ThreadActions
                val menuState = capture2 as MutableState<Any?>
                val navigator = capture3 as NavigationController
                val message = capture4 as String
                val thread = arg as ConversationThread
                // The menu is closed before the busy check, so it closes even when nothing is
                // submitted.
                menuState.value = null
                val onFailure = ShowMessageAction(navigator, message, 1)
                // A thread whose id is already in busyThreadIds is not submitted again. Otherwise
                // the submission runs in threadActions.scope, with onFailure showing the captured
                // message.
                if (!threadActions.busyThreadIds().contains(thread.id)) {
                    threadActions.scope.launch {
                        threadActions.submit(thread, onFailure)
                    }
                }
                Unit
            }
            22 -> {
                val scope = capture1 as CoroutineScope
                val indexState = capture2 as MutableIntState
                val focusedIndexState = capture3 as MutableIntState
                val requester = capture4 as BringIntoViewRegistry
                val focused = arg as Boolean
                // -1 marks that no row is focused. Losing focus always clears it, even if another
                // row set it in the meantime.
                focusedIndexState.intValue = if (focused) indexState.intValue else -1
                if (focused) {
                    // bringIntoView runs in a launched coroutine on the captured scope, not inline
                    // in the focus callback.
                    scope.launch {
                        requester.bringIntoView()
                    }
                }
                Unit
            }
            23 -> {
                val navigator = capture1 as NavigationController
                val scope = capture2 as NavScope
                val dialogState = capture3 as MutableState<Any?>
                val deviceState = capture4 as MutableState<Any?>
                arg as DisposableEffectScope
                // The dismiss setter and the content lambda share dialogState. The content also
                // reads deviceState.
                val onDismiss = StateSetter(dialogState, 27)
                val content = QbotContentLambda(dialogState, deviceState, 2)
                DialogOverlays.show(
                    navigator,
                    "qbot.taskDetail.deviceControlDialog",
                    scope,
                    onDismiss,
                    composableLambdaInstance(-660569992, true, content),
                )
                // The returned DialogDisposer holds the navigator and scope used to show the
                // dialog.
                DialogDisposer(navigator, scope, 1)
            }
            24 -> {
                val composer = (capture1 as ComposerState3).model
                val token = capture2
                val onFocused = capture3 as (() -> Unit)?
                val focusedState = capture4 as MutableState<Any?>
                val focusState = arg as FocusState
                // While focused, a pending claim owned by another token (compared by identity)
                // makes this callback return at once. focusedState is left untouched and onFocused
                // is not called.
                if (focusState.isFocused) {
                    val claim = composer.focusClaim
                    if (claim != null) {
                        if (claim.owner !== token) {
                            return Unit
                        }
                    }
                }
                if (focusState.isFocused) {
                    val claim = composer.focusClaim
                    if (claim != null) {
                        // Only a claim owned by this exact token is marked consumed. Gaining focus
                        // with no claim goes straight on.
                        if (claim.owner === token) {
                            claim.consumed = true
                        }
                    }
                }
                // onFocused fires only on a false-to-true transition, because focusedState still
                // holds the previous value at this point.
                if (focusState.isFocused && !(focusedState.value as Boolean) && onFocused != null) {
                    onFocused()
                }
                // Losing focus always reaches this line and stores false.
                focusedState.value = focusState.isFocused
                Unit
            }
            25 -> {
                val intent = capture1 as NewTaskEntryIntent
                val candidates = capture2 as List<*>
                val viewModel = capture3 as ChatViewModel
                val event = capture4 as EntryEvent
                val current = arg as ComposerDraft
                val resolution = current.resolution
                // The existing resolution is kept when it has the same kind and its targetId is
                // still among the intent's targetIds. Then only the intent is swapped.
                val updated = if (resolution != null && resolution.kind == intent.kind && intent.targetIds.contains(resolution.targetId)) {
                    current.copy(intent = intent)
                } else {
                    // Otherwise the target is resolved afresh against the candidates and current
                    // environment. The request time is reset to 0 and the previous error is
                    // cleared.
                    val resolved = ComposerTargets.resolve(intent, candidates, viewModel.environment.current())
                    current.copy(
                        intent = intent,
                        resolution = resolved,
                        hasResolvedTarget = resolved.targetId != null,
                        resolutionRequestedAt = 0L,
                        resolutionError = null,
                    )
                }
                // Either way, the entry event is replaced and any entry error or retry is cleared.
                updated.copy(entryEvent = event, entryError = null, entryRetry = null)
            }
            26 -> {
                val page = capture1 as ConversationThreadPage
                val viewModel = capture2 as ChatViewModel
                val previous = capture3 as ProjectSectionState
                val listState = capture4 as ProjectListState
                val current = arg as ProjectSectionState
                // The threads are built from previous plus the page's converted threads, not from
                // current, and then sorted by the view model.
                val threads = viewModel.sortedThreads(previous.threads + viewModel.threadItemsOf(page.threads))
                // Dedupes by event id keeping the first occurrence, so an event already in
                // previous wins over the page's copy.
                val events = (previous.events + page.events).distinctBy { (it as ThreadEvent).id }
                current.copy(
                    threads = threads,
                    events = events,
                    labels = (previous.labels + page.labels).distinct(),
                    cursor = page.cursor,
                    isLoading = false,
                    selectedId = if (listState.keepSelection) current.selectedId else null,
                )
            }
            27 -> {
                val groupSizes = capture1 as List<*>
                val headers = capture2 as List<*>
                val shimmer = capture3 as Brush
                val rows = capture4 as List<*>
                val listScope = arg as LazyListScope
                // For groupSizes [3, 2] this emits header 0 and 3 rows, then gap 1, header 1 and 2
                // rows, then the bottom space. A gap appears only between groups, never before the
                // first.
                groupSizes.forEachIndexed { index, size ->
                    val count = (size as Number).toInt()
                    if (index > 0) {
                        listScope.item(key = "skeleton_gap_$index", content = SkeletonLayouts.gap)
                    }
                    // Header and gap keys include the group index, which keeps them distinct
                    // across groups.
                    listScope.item(key = "skeleton_header_$index", contentType = "skeleton_header") {
                        SkeletonHeaderItem(headers, index, shimmer)
                    }
                    listScope.items(count, IndexedKey(index, 3), ConstantContentType(3)) { row ->
                        SkeletonRowItem(rows, index, shimmer, row)
                    }
                }
                // The bottom spacer is added once after every group, even when groupSizes is
                // empty.
                listScope.item(key = "skeleton_bottom_space", content = SkeletonLayouts.bottomSpace)
                Unit
            }
            28 -> {
                val selectedKinds = capture1 as Set<Any?>
                val viewModel = capture2 as ChatViewModel
                val items = capture3 as List<*>
                val filterState = capture4 as MutableState<Any?>
                val kind = arg as DateBucket
                TaskListContent.applyKindFilter(
                    viewModel,
                    items,
                    filterState,
                    if (selectedKinds.contains(kind)) selectedKinds - kind else selectedKinds + kind,
                )
                Unit
            }
            else -> {
                val keyState = capture1 as MutableState<Any?>
                val indexState = capture2 as MutableIntState
                val offsetState = capture3 as MutableIntState
                val anchorState = capture4 as MutableState<Any?>
                val position = arg as VmChildrenPosition
                // Copies all four parts of the reported position into their separate state
                // holders, in a fixed order.
                keyState.value = position.key
                indexState.intValue = position.index
                offsetState.intValue = position.offset
                anchorState.value = position.anchor
                Unit
            }
        }
    }
}
