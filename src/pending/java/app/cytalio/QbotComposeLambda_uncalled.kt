// Kinds of QbotComposeLambda (app/cytalio/QbotComposeLambda.kt) over members and classes that stand in no file: the
// artifact and task lists in their LazyListScope form (0, 3: ListKeyLambda, QbotItemMapper, ArtifactListSingletons,
// TaskListSingletons, ProfileStore), the animated image's playing flag (1: AnimationDisposeTask), the positioned
// callbacks (2: LayoutCallbacks), ChatViewModel.buildRequest (5), the diagram web view's DisposeTask (6), the task
// list's scope options and IME action (8, 9: ScopeOptions, AnalyticsEvents, TaskListUi.handleImeAction) and the
// lifecycle release and swipe holders (10, the default: DeLike, ResourceReleaser, QbotSwipeHolder), with the
// constructors that build only these kinds. Moved here line for line, out of the build; kinds 4
// and 7 stay; kind 3 went back.
package app.cytalio

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsEvents
import app.chat.ChatDisposeResult
import app.chat.ChatViewModel
import app.chat.ChatUiMetrics
import app.chat.DeLike
import app.chat.DisposeTask
import app.chat.IdeConfig
import app.chat.ItemSource
import app.chat.MermaidWebClient
import app.chat.ScopeOptions
import app.chat.TaskListUi
import app.chat.UiConstants
import app.bridge.CleanupAction
import app.layout.LayoutCallbacks
import app.listing.ListKeyLambda
import app.model.ScopeStateOverride
import app.model.SessionScope
import app.model.SessionSort
import app.shared.QbotSwipeHolder
import app.shared.SelectorLambda
import app.sync.LifecycleStateSync
import app.ui.AnimationDisposeTask
import app.ui.QbotUiLambda
import app.ui.screens.ComposableBlock
import app.chat.ui.LifecycleObserverAdapter
import app.voice.text.BridgeWebView
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Holds the same five slots as QbotComposeLambda, and each branch casts them in its own order, so
 * a constructor must fill them to match the branch it selects.
 */
private class QbotComposeLambdaPiece(val enabled: Boolean, val second: Any?, val first: Any?, val third: Any?, val branch: Int) {
    /**
     * Branch 8: chat in first, scope state in second, flag state in third.
     */
    constructor(enabled: Boolean, chat: ChatViewModel, scopeState: MutableState<*>, flagState: MutableState<*>) :
        this(enabled, scopeState, chat, flagState, 8)

    /**
     * Branch 10: owner in second, target in first, key in third.
     */
    constructor(owner: LifecycleOwner, target: DeLike, key: String, enabled: Boolean) :
        this(enabled, owner, target, key, 10)

    /**
     * Branch 11 has no case of its own and runs the default branch.
     */
    constructor(owner: LifecycleOwner, enabled: Boolean, target: DeLike, other: DeLike) :
        this(enabled, owner, target, other, 11)

    @Suppress("UNCHECKED_CAST")
    fun invoke(o: Any?): Any? {
        when (branch) {
            0 -> {
                val artifactState = second as State<ArtifactState>
                val tracker = first as TelemetryTracker
                val viewModel = third as QbotConversationViewModel
                val scope = o as LazyListScope
                val artifacts = artifactState.value.artifacts
                // Count, key, content type and row content all read the same artifacts list, so
                // they stay aligned by index.
                scope.items(
                    artifacts.size,
                    ListKeyLambda(SelectorLambda(22), 16, artifacts),
                    QbotItemMapper(0, artifacts),
                    ComposableLambdaImpl(-632812321, true, ArtifactListContent(artifacts, tracker, viewModel, 0))
                )
                val error = artifactState.value.error
                // Only the first matching footer is added: loading without refreshing beats an
                // error, an error beats load-more when enabled, and the empty placeholder needs
                // none of these. For example, loading and refreshing with an error set shows
                // retry.
                when {
                    artifactState.value.loading && !artifactState.value.refreshing ->
                        scope.item("loading", content = ArtifactListSingletons.loadingItem)
                    error != null ->
                        scope.item("retry", content = ComposableLambdaImpl(-1020782465, true, ComposableBlock(error, 5, viewModel)))
                    enabled ->
                        scope.item("more", content = ComposableLambdaImpl(-202887104, true, QbotUiLambda(5, viewModel)))
                    !artifactState.value.loading && artifactState.value.artifacts.isEmpty() ->
                        scope.item("empty", content = ArtifactListSingletons.emptyItem)
                }
                return Unit
            }
            1 -> {
                val drawable = first as Drawable
                val onFinished = second as MutableState<Any?>
                val onStart = third as State<() -> Unit>
                val animated = drawable as? AnimatedImageDrawable
                // Only animated drawables, and only when enabled, are played; otherwise playable
                // is null and nothing is registered or started.
                val playable = if (animated != null && enabled) animated else null
                val playingFlag = kotlin.jvm.internal.s_2(0)
                playingFlag.a = true
                val callback = AnimatedLoopCallback(playingFlag, playable, onFinished)
                if (playable != null) {
                    // A repeat count of 0 plays the animation once, and the callback is registered
                    // before start so no event from it is missed.
                    playable.setRepeatCount(0)
                    playable.registerAnimationCallback(callback)
                    // Reads the current onStart from the State at this moment, so the latest
                    // callback runs just before playback.
                    onStart.value.invoke()
                    playable.start()
                }
                // The same flag, drawable and callback go to the dispose task, even when playable
                // is null.
                return AnimationDisposeTask(playingFlag, playable, callback, 7)
            }
            2 -> {
                val holder = second as TextHolder
                val onFirst = first as () -> Unit
                val onSecond = third as () -> Unit
                val coordinates = o as LayoutCoordinates
                // The holder gets the new coordinates before LayoutCallbacks runs, so the
                // callbacks see the latest position.
                holder.text = coordinates
                LayoutCallbacks.onPositioned(holder, onFirst, enabled, onSecond)
                return Unit
            }
            5 -> {
                val chat = second as ChatViewModel
                val scope = first as SessionScope
                val onRequest = third as (Any?) -> Any?
                val prompt = o as String
                // A disabled instance ignores the prompt; otherwise the request is forwarded only
                // when buildRequest returns non-null.
                if (enabled) {
                    val counter = ChatViewModel.requestCounter
                    val request = chat.buildRequest(scope, prompt, false)
                    if (request != null) {
                        onRequest.invoke(request)
                    }
                }
                return Unit
            }
            6 -> {
                val webView = second as BridgeWebView
                val diagram = first as String
                val key = third as String
                val effectScope = o as DisposableEffectScope
                // The client is set before loadUrl, so it handles the load of the host page with
                // the diagram and key.
                webView.setWebViewClient(MermaidWebClient(diagram, key, enabled))
                webView.loadUrl("file:///android_asset/mermaid/mermaid_host.html")
                return DisposeTask(effectScope, key, webView)
            }
            8 -> {
                val chat = first as ChatViewModel
                val scopeState = second as State<SessionScope>
                val flagState = third as State<Boolean>
                val option = o as ItemSource
                val local = UiConstants.localValue
                // Choosing the already selected option does nothing.
                if (!ScopeOptions.isSelected(option, scopeState.value, flagState.value)) {
                    // The IdeConfig option maps to ScopeStateOverride only when enabled; other
                    // options use their source, and a null source ends here.
                    val target = if (option == IdeConfig && enabled) ScopeStateOverride else option.source
                    if (target != null) {
                        // Analytics fire only when the scope actually changes, but the scope below
                        // is loaded or selected either way.
                        if (chat.selectedScope.value != target) {
                            AnalyticsEvents.track(chat.analytics, "task_list_scope_changed", mapOf(Pair("scope", TaskListUi.scopeLabel(target))))
                        }
                        if (target == ScopeStateOverride) {
                            // The override scope is loaded with the preferred sort order, falling
                            // back to SessionSort.DATE when the preference gives null.
                            chat.loadScope(ScopeStateOverride, null, null, false, chat.preferences.sortOrder(true) ?: SessionSort.DATE)
                        } else {
                            chat.selectScope(target)
                        }
                    }
                }
                return Unit
            }
            9 -> {
                // Slot order for handleImeAction: first is the text callback, third the
                // no-argument callback, second the dialog state.
                TaskListUi.handleImeAction(enabled, first as (String) -> Unit, third as () -> Unit, second as MutableState<Boolean>)
                return Unit
            }
            10 -> {
                val owner = second as LifecycleOwner
                val target = first as DeLike
                val key = third as String
                val activeFlag = kotlin.jvm.internal.s_2(0)
                val observer = ResourceReleaser(owner, activeFlag, target, key, enabled)
                owner.lifecycle.addObserver(observer)
                // Syncs the current lifecycle state right after registering, without waiting for
                // the next lifecycle event.
                LifecycleStateSync.update(owner, activeFlag, target, key, enabled)
                return DisposeTask(owner, 18, observer)
            }
            else -> {
                // Runs for branch 11 and any other unlisted value: it registers a QbotSwipeHolder
                // observer and returns a DisposeTask with the owner and that observer.
                val owner = second as LifecycleOwner
                val target = first as DeLike
                val other = third as DeLike
                val observer = QbotSwipeHolder(enabled, target, other)
                owner.lifecycle.addObserver(observer)
                return DisposeTask(owner, 19, observer)
            }
        }
    }
}
