// Variants that R8 merged into ContinuationDispatcher (app/cytalio/ContinuationDispatcher.kt) and that no file
// constructs (1, 2, 5, 8, 9, 11-13, 16, 17, 20 and 24-28), written against other versions of the chat screen, the GitHub
// picker, the voice catalogue, the device and environment pickers and the anchor layout, over types no file declares;
// moved here line for line, out of the build (0, 6, 7, 14 and 22 went back, 19 and 23).
package app.cytalio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.media.SoundPool
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.chat.ActiveCleanup
import app.chat.ActiveFlagHolder
import app.chat.ArtifactImageContext
import app.chat.ChatViewModel
import app.chat.ComposeNodeCallback
import app.chat.ComposerDismissAction
import app.chat.ComposerDraft
import app.chat.ConversationVisualizationContext
import app.chat.CopyContext
import app.chat.EmptyEffectResult
import app.chat.GitHubReposViewModel
import app.chat.GitHubReposViewModelExtKt
import app.chat.GitHubTab
import app.chat.OperationType
import app.chat.ProgressState
import app.chat.SessionController
import app.chat.SessionMarker
import app.chat.TaskKey
import app.chat.ThreadSession
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.layout.AnchorSlot
import app.layout.MeasuredAnchor
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.model.EnvironmentModelPreferenceResult
import app.model.GitHubBranch
import app.model.GitHubRepositorySelection
import app.model.MessageSource
import app.model.ModelManagementDirectory
import app.model.RemoteEnvironment
import app.model.SessionScope
import app.model.VmTimelineItem
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.OverlayOptions
import app.runtime.CurrentContext
import app.session2.EnvironmentCatalog
import app.session2.EventRecord
import app.session3.CursorState
import app.ui.ArtifactImageContentCallback
import app.ui.ComposerTarget
import app.chat.ui.LifecycleObserverAdapter
import app.update.startVoiceTask
import app.voice3.VoiceTask
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import app.voice4.RealtimeVoiceConversationState
import app.voice4.VoiceSessionStore
import network.protocol.Navigation
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.LayoutCoordinates

        1 -> {
            val soundPool = first as SoundPool
            val context = second as Context
            val loadedState = third as MutableIntState
            soundPool.setOnLoadCompleteListener(FeedbackSoundLoadListener(loadedState))
            soundPool.load(context, 2131820556, 1)
            A1.h0_2(18, soundPool)
        }
        2 -> {
            val resource = first as ComposerBinding
            val composerState = (second as ScopeKey).composerState
            val composerValue = third
            val draft = value as ComposerTarget?
            resource.target.value = draft
            if (draft != null) {
                composerState.owner.value = composerValue
            } else if (composerState.owner.value === composerValue) {
                composerState.owner.value = null
            }
            Unit
        }
        5 -> {
            val lifecycleOwner = first as LifecycleOwner
            val messageSource = second as MessageSource
            val sessionController = third as SessionController
            val createLifecycleObserverForTab = LifecycleObserverAdapter(messageSource, 1, sessionController)
            lifecycleOwner.lifecycle.addObserver(createLifecycleObserverForTab)
            A1.l0_2(lifecycleOwner, 20, createLifecycleObserverForTab)
        }
        8 -> {
            val taskKey = first as TaskKey
            val voiceSessionStore = second as VoiceSessionStore
            val onThreadCreated = third as ((Any?) -> Any?)?
            val conversationThread = value as ConversationThread
            // Only a provisional marker key is rebound to the created thread's session, so a later
            // lookup by thread id finds the same voice session.
            if (taskKey is SessionMarker) {
                voiceSessionStore.replaceKey(taskKey, ThreadSession(conversationThread.id))
            }
            onThreadCreated?.invoke(conversationThread)
            Unit
        }
        9 -> {
            val sessionId = first as String
            val anchoredState = second as MutableState<Any?>
            val cursorState = third as CursorState
            AppLogger.debug("Alnevio.Window", "tail_follow_start sid=$sessionId anchored=${anchoredState.value}", null)
            A1.l0_2(sessionId, 21, cursorState)
        }
        11 -> {
            val listState = first as LazyListState
            val density = second as Density
            val pinnedState = third as MutableState<Any?>
            val delta = value as Int
            // The delta is scaled by density and truncated to an integer pixel count; for example
            // 10 at density 2.5 scrolls 25 pixels.
            val dpToPx = (density.density * delta.toFloat()).toInt()
            val pinned = pinnedState.value as Boolean
            val position = listState.d
            // Scrolling is skipped when pinned or while the list reports it is already in
            // progress, keeping the current index and adding the offset.
            if (!pinned && !listState.h.a()) {
                listState.j((position.b as MutableIntState).intValue, (position.c as MutableIntState).intValue + dpToPx)
            }
            Unit
        }
        12 -> {
            val artifactImageContext = first as ArtifactImageContext
            val artifactListItem = second as ArtifactListItem
            val readableState = third as MutableState<Any?>
            // Visibility is reported on entry only if the state reads true; the returned cleanup
            // handles the exit side.
            if (readableState.value as Boolean) {
                artifactImageContext.onVisibilityChanged.invoke(artifactListItem, true)
            }
            ActiveCleanup(artifactImageContext, artifactListItem, readableState, 2)
        }
        13 -> {
            val pageState = first as MutableIntState
            val enabledState = second as MutableState<Any?>
            val contextState = third as MutableState<Any?>
            val page = value as Int
            // The current page is compared before pageState.h stores the new one; reading
            // afterwards would always give a zero delta.
            if (page != pageState.intValue) {
                // Fails fast when the current holder has not been initialized.
                CurrentContext.current
            }
            if ((enabledState.value as Boolean) && page != pageState.intValue) {
                val visualizationContext = contextState.value as ConversationVisualizationContext?
                if (visualizationContext != null) {
                    // The delta is signed, for example moving from page 2 to page 5 reports 3 and
                    // back reports -3.
                    visualizationContext.onPageDelta.invoke(page - pageState.intValue)
                }
            }
            pageState.intValue = page
            Unit
        }
        16 -> {
            val host = first as G0.B0_2?
            val readableState = second as State<Any?>
            val focusTarget = third as FocusManager
            val previous = host?.f
            // The previous callback is captured so the returned cleanup can restore it; with no
            // host or no previous callback nothing is installed.
            if (host != null && previous != null) {
                val callback = ComposeNodeCallback(readableState, focusTarget, previous, 0)
                host.f = callback
                ActiveCleanup(host, callback, previous, 3)
            } else {
                EmptyEffectResult(3)
            }
        }
        17 -> {
            val environmentCatalogImpl = first as EnvironmentCatalog
            val eventRecord = second as EventRecord
            val remoteEnvironment = third as RemoteEnvironment
            val results = value as List<EnvironmentModelPreferenceResult>
            val environmentId = remoteEnvironment.id
            // Results with empty preferences are dropped first; with duplicate model ids,
            // associateBy keeps the last one.
            val byModelId = results.filter { !it.preferences.isEmpty() }.associateBy { it.modelId }
            var projectedGeneration: Long? = null
            // The projection applies only while the account still matches the one that issued the
            // request and the request is not older than the last refresh; a stale or cross-account
            // receipt leaves the cache untouched.
            synchronized(environmentCatalogImpl.lock) {
                if (environmentCatalogImpl.accountProvider.invoke() == eventRecord.account &&
                    eventRecord.requestedAt >= environmentCatalogImpl.lastRefreshMillis
                ) {
                    val cached = environmentCatalogImpl.cachedList
                    // Nothing is projected when there are no non-empty results, the cache is
                    // empty, or the environment is absent from it, so the generation only advances
                    // when the list really changes.
                    if (cached != null && !byModelId.isEmpty() && !cached.isEmpty() &&
                        cached.any { it.id == environmentId }
                    ) {
                        val projected = cached.map { environment ->
                            if (environment.id == environmentId) {
                                environment.copy(models = environment.models.map { model ->
                                    val result = byModelId[model.id]
                                    if (result != null) Navigation.applyPreference(model, result) else model
                                })
                            } else {
                                environment
                            }
                        }
                        // The generation is bumped before both states are published so the
                        // directory carries the new number, and the same value is captured for the
                        // log below.
                        environmentCatalogImpl.generation += 1L
                        environmentCatalogImpl.cachedList = projected
                        environmentCatalogImpl.catalogState.m(null, projected)
                        environmentCatalogImpl.refreshState.m(
                            null,
                            ModelManagementDirectory(environmentCatalogImpl.generation, projected)
                        )
                        // Clearing cachedAt follows every projection, since the projected list was
                        // not fetched as a whole.
                        environmentCatalogImpl.cachedAt = null
                        projectedGeneration = environmentCatalogImpl.generation
                    }
                }
            }
            // Logged outside the lock, only when the receipt was projected.
            if (projectedGeneration != null) {
                AppLogger.log(
                    LogLevel.INFO,
                    "Alnevio.Cache",
                    "environment_catalog receipt_projected generation=$projectedGeneration coalesced=false discarded=false count=${byModelId.size}",
                    null
                )
            }
            Unit
        }
        20 -> {
            val gitHubReposViewModel = first as GitHubReposViewModel
            val tabState = second as MutableState<Any?>
            val previousTabState = third as MutableState<Any?>
            val gitHubBranch = value as GitHubBranch
            val selectedRepository = gitHubReposViewModel.selectedRepository()
            if (selectedRepository != null) {
                gitHubReposViewModel.selectBranch(gitHubBranch)
                gitHubReposViewModel.updateSelections(
                    GitHubReposViewModelExtKt.withSelection(
                        gitHubReposViewModel.selections(),
                        GitHubRepositorySelection(selectedRepository, gitHubBranch)
                    )
                )
                AppLogger.debug(
                    "Alnevio.Auth",
                    "GitHubRepos: branch selection updated, selected_count=" + gitHubReposViewModel.selections().size,
                    null
                )
            }
            // Both the current and previous tab return to the repository tab even when no
            // repository is selected and the branch is ignored.
            tabState.value = GitHubTab.REPOSITORY
            previousTabState.value = GitHubTab.REPOSITORY
            Unit
        }
        24 -> {
            val targetId = first as String
            val string6 = second as String
            val darkTabColorScheme = third as ChatViewModel
            val draft = value as ComposerDraft
            // The revision bumps only for the current session and only when the target actually
            // changes; for example revision 3 becomes 4 when retargeting the current session, but
            // stays 3 when the target is unchanged or the session is another one.
            val increment = if (string6 == darkTabColorScheme.currentSessionId() && draft.targetId != targetId) 1 else 0
            draft.copy(targetId = targetId, revision = draft.revision + increment)
        }
        25 -> {
            val holder = first as ActiveFlagHolder
            val darkThemeStyle = second as NavigationController
            val navScope = third as NavScope
            val sharedImage = holder.sharedImageUri.value as Uri?
            val overlayId = if (sharedImage != null) {
                val dismissAction = ComposerDismissAction(holder, 0)
                val groupComposable = ArtifactImageContentCallback(sharedImage, 21, holder)
                val content = ComposableLambdaImpl(-324679742, true, groupComposable)
                darkThemeStyle.show(
                    OverlayOptions(
                        "shared-composer-image",
                        navScope,
                        false,
                        false,
                        false,
                        dismissAction,
                        null,
                        true,
                        null,
                        null,
                        content
                    )
                )
            } else {
                null
            }
            OverlayHolder(overlayId, darkThemeStyle, 2)
        }
        26 -> {
            val anchor = first as MeasuredAnchor?
            val slot = second as AnchorSlot
            val anchorState = third as MutableState<Any?>
            val coordinates = value as LayoutCoordinates
            // The anchor is accepted only once laid out with a positive width (high 32 bits) and
            // positive height (low 32 bits), so a zero-size placement never becomes the anchor.
            if (anchor != null && anchor.slot == slot && (coordinates.l() shr 32).toInt() > 0 && (coordinates.l() and 0xFFFFFFFFL).toInt() > 0) {
                anchorState.value = anchor.key
            }
            Unit
        }
        27 -> {
            val chatStateHolder = first as ChatViewModel
            val sessionScope = second as SessionScope
            val onRequest = third as (Any?) -> Any?
            val request = chatStateHolder.createPromptRequest(sessionScope, value as String, true)
            // A null request means nothing is sent.
            if (request != null) {
                onRequest.invoke(request)
            }
            Unit
        }
        28 -> {
            val chatStateHolder = first as ChatViewModel
            val voiceSessionStore = second as VoiceSessionStore
            val onThreadSelected = third as (Any?) -> Any?
            val conversationThread = value as ConversationThread
            chatStateHolder.selectThread(conversationThread)
            val handle = voiceSessionStore.find(ThreadSession(conversationThread.id))
            // A paused voice task on the reselected thread is resumed; an active one is left as
            // is, and a missing one is ignored.
            if (handle != null && !(handle.session.conversation.state.value as RealtimeVoiceConversationState).isActive) {
                voiceSessionStore.activate(handle, "paused_voice_task_reselected")
            }
            onThreadSelected.invoke(conversationThread)
            Unit
        }

// Kind 15 (no file constructs a ContinuationDispatcher of kind 15; it reads the draw scope through the scrambled
// drawScope.a.b.q()), moved here line for line.
        15 -> {
            val clipPath = first as Path
            val outlinePath = second as Path
            val paint = third as Paint
            val drawScope = value as ContentDrawScope
            drawScope.drawContent()
            val canvas: Canvas = drawScope.a.b.q().nativeCanvas
            // save and restore bound the clip to this outline so later drawing on the canvas is
            // not clipped.
            canvas.save()
            canvas.clipPath(clipPath)
            canvas.drawPath(outlinePath, paint)
            canvas.restore()
            Unit
        }

