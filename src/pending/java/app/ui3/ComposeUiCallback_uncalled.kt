// Kinds of ComposeUiCallback that wait on classes or members no built file holds (the built class keeps kinds 2 and 4),
// and the constructor of kind 1. Out of the build; moved verbatim.
package app.ui3

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.bloom.BloomEnvelope
import app.chat.AudioFeatures
import app.chat.ChatViewModel
import app.chat.EnvironmentViewModel
import app.chat.HoldToTalkBloomFrame
import app.chat.ImportJob
import app.chat.ImportSource
import app.chat.NewTaskTarget
import app.chat.PickerState
import app.chat.RefreshJob
import app.chat.SessionImporter
import app.chat.SheetDisposer
import app.chat.StateSetter
import app.chat.TaskLaunchOptions
import app.chat.TaskLauncher
import app.chat.TaskProduct
import app.chat.ThreadListUtils
import app.common.OverlaySpec
import app.common.QuoteChainContent
import app.common.SheetBody
import app.model.ConnectionState
import app.model.ConversationMode
import app.model.SessionSort
import app.navhost.ScreenNavigator
import app.overlay.OverlayHost
import app.overlay.OverlayReleaseAction
import app.params.ParamPairs
import app.cytalio.QbotItemActions
import app.cytalio.QbotItemContent
import app.cytalio.QbotItemContentType
import app.cytalio.QbotListSlots
import app.cytalio.QbotListState
import app.cytalio.QbotRetryContent
import app.cytalio.ThreadItems
import app.auth3.NavigationRouter
import app.shell.SheetHost
import app.shell.SheetKind
import app.shell.SheetRequest
import app.shell.ThreadOpenSource
import app.shell.TimingHelper
import com.alnevio.mobile.features.qbot.QbotQuoteChain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl

    /**
     * Builds a variant-1 callback and places the arguments into first through sixth in the order
     * variant 1 reads them: callback, navigator, view model, draft id, router, presentation.
     */
    constructor(
        onThreadCreated: (ConversationThread) -> Unit,
        viewModel: ChatViewModel,
        draftId: String,
        navigator: ScreenNavigator,
        router: NavigationRouter,
        presentation: DraftDetailPresentation,
    ) : this(onThreadCreated, navigator, viewModel, draftId, router, presentation, 1)

            /**
             * Installs an overlay route sync on the host and registers one destination listener on
             * both navigators. Most variants return Unit, but this one returns a disposer that
             * receives both navigators, that listener and the release action.
             */
            0 -> {
                val overlayHost = first as OverlayHost
                val navigator = second as ScreenNavigator
                val secondaryNavigator = third as ScreenNavigator
                val visibleState = fourth as State<*>
                val overlaySpec = fifth as OverlaySpec
                val dismissSignal = sixth as StateFlow<Any?>
                val routeSync = OverlayRouteSync(navigator, secondaryNavigator, visibleState, overlaySpec, dismissSignal, 0)
                // An existing handler is released with false before the new sync takes its place.
                if (overlayHost.handler != null) {
                    overlayHost.release(false)
                }
                overlayHost.handler = routeSync
                overlayHost.attach()
                val releaseAction = OverlayReleaseAction(overlayHost, 1, routeSync)
                val listener = OverlayDestinationListener(overlayHost)
                navigator.addListener(listener)
                secondaryNavigator.addListener(listener)
                return OverlayEffectDisposer(navigator, listener, secondaryNavigator, releaseAction)
            }
            /**
             * Runs when a draft becomes a real thread. It forwards the thread and updates the
             * local list unless the product is cloud. It then clears the draft and loading markers
             * and opens the detail screen. For cloud, it also launches a refresh afterwards.
             */
            1 -> {
                val onThreadCreated = first as (ConversationThread) -> Unit
                val cfg = second as ScreenNavigator
                val thisColl = third as ChatViewModel
                val iter = fourth as String
                val idx = fifth as NavigationRouter
                val presentation = sixth as DraftDetailPresentation
                val subs = item as ConversationThread
                onThreadCreated(subs)
                val pending = thisColl.entries.value[iter]
                // The product comes from the pending entry's target, then from its environment,
                // and otherwise defaults to CLOUD. For example, a pending entry with no target
                // product and an environment product of DESKTOP gives DESKTOP. No pending entry
                // for iter gives CLOUD.
                val source = if (pending?.target != null && pending.target.product != null) {
                    pending.target.product
                } else if (pending != null) {
                    pending.environment?.product ?: TaskProduct.CLOUD
                } else {
                    TaskProduct.CLOUD
                }
                val toolbar = source == TaskProduct.CLOUD
                // Cloud threads skip the cache and list update here; for them a RefreshJob is
                // launched at the end instead.
                if (!toolbar) {
                    val messages = ThreadListUtils.normalized(subs)
                    val cache = thisColl.threadCache
                    // The thread cache is written under its own lock and keyed by the normalized
                    // thread's id, so a later write with the same id replaces the entry.
                    synchronized(cache) {
                        cache.entries[messages.id] = messages
                    }
                    val threadsFlow = thisColl.threadList
                    val pagingSource = thisColl.sortMode
                    // The thread enters the visible list only if it passes the current list filter
                    // and, when connectedOnly is on, is CONNECTED.
                    if (ThreadListUtils.matchesFilter(messages, thisColl.listFilter.value) &&
                        (!thisColl.connectedOnly.value || messages.connection == ConnectionState.CONNECTED)
                    ) {
                        // Status and project sorting hand off to a full refresh, because
                        // prepending would put the new thread first whatever its group. Other sort
                        // modes prepend it directly, and the id check keeps an already listed
                        // thread from being added twice.
                        if (pagingSource.value == SessionSort.STATUS || pagingSource.value == SessionSort.PROJECT) {
                            thisColl.listRefreshCoordinator.refresh()
                        } else {
                            val state = threadsFlow.value
                            val alreadyTracked = state.items.any { it.id == messages.id }
                            if (!alreadyTracked) {
                                threadsFlow.value = state.copy(
                                    items = com.google.android.gms.internal.measurement.t1_2.S(
                                        ThreadItems.single(messages).plus(state.items),
                                    ),
                                )
                            }
                        }
                    }
                }
                // This bookkeeping runs for every product, before navigation. The thread is
                // remembered and its draft is no longer pending. Its id leaves pendingDetailIds,
                // becomes the opened thread and stops loading.
                thisColl.rememberThread(subs)
                thisColl.setDraftPending(iter, false)
                val detailId = subs.id
                thisColl.pendingDetailIds.remove(detailId)
                val detailActive = thisColl.openedThreadId
                detailActive.value = detailId
                thisColl.setThreadLoading(detailId, false)
                // Wall-clock and elapsed-realtime stamps are taken just before opening, and
                // TimingHelper receives them together with the route read after opening.
                val opensRequests = System.currentTimeMillis()
                val opensRequests2 = SystemClock.elapsedRealtime()
                val nextHint = idx.buildRoute(
                    "detail",
                    ConversationState.stateJson(subs.id, null).plus(ParamPairs.of(ThreadOpenSource)),
                )
                cfg.open(nextHint, DetailCallback(presentation, 1))
                TimingHelper.record(cfg.currentRoute(), opensRequests, opensRequests2)
                if (toolbar) {
                    thisColl.viewModelScope.launch(block = RefreshJob(thisColl, null))
                }
                return Unit
            }
            /**
             * Fills a lazy list in a fixed order: an optional header, an optional retry row wired
             * to onRetry, then the quote chain only when it is present and not collapsed. Last
             * come the entries, added in one batch sized by entries.size with itemActions and
             * lazyState in their content.
             */
            3 -> {
                val listState = first as QbotListState
                val quoteChain = second as QbotQuoteChain?
                val entries = third as List<*>
                val onRetry = fourth as () -> Unit
                val itemActions = fifth as QbotItemActions
                val lazyState = sixth as LazyListState
                val scope = item as LazyListScope
                if (listState.showHeader) {
                    scope.item(null, null, QbotListSlots.header)
                }
                if (listState.showRetry) {
                    val retryContent = QbotRetryContent(0, onRetry)
                    scope.item(null, null, ComposableLambdaImpl(2018176835, true, retryContent))
                }
                if (quoteChain != null && !quoteChain.collapsed) {
                    val quoteContent = QuoteChainContent(7, quoteChain)
                    scope.item(null, null, ComposableLambdaImpl(12685956, true, quoteContent))
                }
                val itemKey = Bd.v_2(19)
                val count = entries.size
                val keyAt = d1.g_2(itemKey, 20, entries)
                val contentTypeAt = QbotItemContentType(3, entries)
                val itemContent = QbotItemContent(entries, entries, itemActions, lazyState)
                scope.m(count, keyAt, contentTypeAt, ComposableLambdaImpl(-1091073711, true, itemContent))
                return Unit
            }
            /**
             * Shows a sheet whose two actions are StateSetter objects over primaryState and
             * secondaryState and whose body is built from bodyState. The returned SheetDisposer
             * receives the same host, kind and id.
             */
            5 -> {
                val sheetHost = first as SheetHost
                val sheetId = second as String
                val sheetKind = third as SheetKind
                val primaryState = fourth as MutableState<*>
                val secondaryState = fifth as MutableState<*>
                val bodyState = sixth as MutableState<*>
                val primaryAction = StateSetter(primaryState, 9)
                val secondaryAction = StateSetter(secondaryState, 10)
                val body = SheetBody(bodyState, 6)
                val bodyContent = ComposableLambdaImpl(-1610631329, true, body)
                sheetHost.show(
                    SheetRequest(
                        sheetId, sheetKind, true, false, false, primaryAction, null, true,
                        secondaryAction, null, bodyContent,
                    ),
                )
                return SheetDisposer(sheetHost, sheetKind, sheetId, 1)
            }
            /**
             * A per-frame step for the hold-to-talk bloom. It takes a frame time in nanoseconds,
             * smooths a loudness level into the shared envelope and publishes a new frame. The two
             * LongRefs carry timing between calls, so the same instances must be reused for every
             * frame.
             */
            6 -> {
                val startNanos = first as Ref.LongRef
                val lastFrameNanos = second as Ref.LongRef
                val frameState = third as MutableState<HoldToTalkBloomFrame>
                val envelope = fourth as BloomEnvelope
                val amplitudeState = fifth as State<Number>
                val featuresState = sixth as State<AudioFeatures?>
                val frameTimeNanos = item as Long
                // A start of zero marks the first frame. Both stamps are seeded with it, so the
                // first frame has zero elapsed time and zero delta.
                if (startNanos.element == 0L) {
                    startNanos.element = frameTimeNanos
                    lastFrameNanos.element = frameTimeNanos
                }
                val amplitude = amplitudeState.value.toFloat()
                val elapsedMs = (frameTimeNanos - startNanos.element) / 1E06
                val deltaMs = (frameTimeNanos - lastFrameNanos.element) / 1E06
                val features = featuresState.value
                // Without analysed features, map the raw amplitude onto a 0..1 loudness curve.
                val level: Float = if (features != null) {
                    features.level
                } else if (!amplitude.isInfinite() && !amplitude.isNaN() && amplitude > 0.0f) {
                    // Amplitudes at or above 1 saturate to full level. NaN, infinite or
                    // non-positive amplitudes give 0. For example, 0.5 gives log10(0.5 / 6 +
                    // 1e-06) ≈ -1.079; times 20 is ≈ -21.58, plus 58 is ≈ 36.42, and over 52 is ≈
                    // 0.70.
                    if (amplitude >= 1.0f) {
                        1.0f
                    } else {
                        ((Math.log10(amplitude / 6.0 + 1e-06) * 20.0 + 58.0) / 52.0).toFloat().coerceIn(0.0f, 1.0f)
                    }
                } else {
                    0.0f
                }
                // The delta is counted in 60 Hz frames and capped at 6, so a 33.3 ms gap counts as
                // 2 frames and a long stall counts as at most 6 when smoothing.
                val frames = (deltaMs / 16.666666666666668).coerceIn(0.0, 6.0)
                // rise uses the envelope level from before this frame's update, scaled by 2.6 and
                // clamped to 0..1. For example, a jump from 0.3 to 0.7 gives 0.4 × 2.6 = 1.04,
                // which is clamped to 1.
                val rise = ((level - envelope.level) * 2.6f).coerceIn(0.0f, 1.0f)
                envelope.level = BloomEnvelope.approach(frames, envelope.level, level, 0.02, 0.05)
                envelope.body = BloomEnvelope.approach(frames, envelope.body, level, 0.14, 0.055)
                // Attack follows the larger of that rise and the analysed onset; when no features
                // are present, the onset counts as 0.
                val attack = BloomEnvelope.approach(
                    frames, envelope.attack, Math.max(rise, features?.onset ?: 0.0f), 0.18, 0.035,
                )
                envelope.attack = attack
                val glowTarget = attack * 0.45f + envelope.body
                envelope.glow = BloomEnvelope.approach(
                    frames, envelope.glow, if (glowTarget > 1.0f) 1.0f else glowTarget, 0.02, 0.02,
                )
                // Breath mixes two slow sines weighted 0.4 and 0.6, shifted and halved into 0..1.
                // Drift mixes two slower sines weighted 0.44 and 0.56, so it stays within -1..1.
                val slowWave = Math.sin(elapsedMs / 1900.0) * 0.6
                val breath = ((Math.sin(elapsedMs / 3100.0 + 1.3) * 0.4 + slowWave + 1.0) / 2.0).toFloat()
                val driftWave = Math.sin(elapsedMs / 5200.0) * 0.56
                val drift = (Math.sin(elapsedMs / 7900.0 + 2.1) * 0.44 + driftWave).toFloat()
                val body = envelope.body
                val attackNow = envelope.attack
                val glow = envelope.glow
                // Intensity weights breath 0.12, attack 0.26 and body 0.62, clamped to 0..1. With
                // all three at 1, the sum is exactly 1.
                val intensity = (breath * 0.12f + (0.26f * attackNow + 0.62f * body)).coerceIn(0.0f, 1.0f)
                frameState.value = HoldToTalkBloomFrame(body, attackNow, glow, intensity, drift)
                // The last frame stamp is updated only after the frame is published, so the next
                // call measures its delta from this frame.
                lastFrameNanos.element = frameTimeNanos
                return Unit
            }
            /**
             * Starts a desktop task with the chosen conversation mode, but only when a current
             * environment exists and its id equals the target's environment id; otherwise the call
             * does nothing.
             */
            7 -> {
                val environmentViewModel = first as EnvironmentViewModel
                val target = second as NewTaskTarget
                val entries = third as List<*>
                val onTaskStarted = fourth as (Any?, Any?) -> Any?
                val launchOptions = fifth as TaskLaunchOptions
                val onResult = sixth as (Any?) -> Any?
                val mode = item as ConversationMode
                val current = environmentViewModel.environments.current()
                if (current != null) {
                    val matching = if (current.id == target.environmentId) current else null
                    if (matching != null) {
                        TaskLauncher.launchTask(
                            environmentViewModel, entries, onTaskStarted, target, launchOptions, onResult,
                            matching.withMode(mode), TaskProduct.DESKTOP,
                        )
                    }
                }
                return Unit
            }
            /**
             * Launches ImportJob on the given scope with the string argument and returns at once,
             * without waiting for the import.
             */
            8 -> {
                val onImported = first as (Any?) -> Any?
                val scope = second as CoroutineScope
                val importer = third as SessionImporter
                val importSource = fourth as ImportSource
                val progressState = fifth as MutableState<*>
                val lifecycleOwner = sixth as androidx.lifecycle.Lifecycle
                val value = item as String
                scope.launch(block = ImportJob(importer, importSource, progressState, lifecycleOwner, onImported, value, null))
                return Unit
            }
            else -> {
                // Clears the picker selection, resets the picker with its key and the query and
                // result states, and then dismisses the sheet by id. pickerKey is passed on
                // without a cast.
                val pickerState = first as PickerState
                val sheetHost = second as SheetHost
                val sheetId = third as String
                val pickerKey = fourth
                val queryState = fifth as MutableState<*>
                val resultState = sixth as MutableState<*>
                pickerState.selection.value = null
                ThreadListUtils.resetPicker(pickerState, pickerKey, queryState, resultState)
                sheetHost.dismiss(sheetId)
                return Unit
            }
