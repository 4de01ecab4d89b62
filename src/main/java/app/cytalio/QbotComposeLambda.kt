/*
 * A function object with three untyped slots (first, second, third), an enabled flag and a branch
 * that decides how the slots are cast on each call. Branch 3 fills a LazyListScope with the task
 * list: an optional header, one row per task, then progress, empty and load-more items chosen from
 * the TaskListState flags. Branch 4 is a disposable-effect body that registers a lifecycle
 * observer only when enabled. Branch 7 is a click handler that runs a supplied callback or opens a
 * dialog. Other branch values return Unit and do nothing. The secondary constructors only reorder
 * their arguments into the slots, so each must match the casts of the branch it builds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.cytalio

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.chat.ChatDisposeResult
import app.chat.ChatViewModel
import app.chat.IdeConfig
import app.chat.ItemSource
import app.chat.MermaidWebClient
import app.chat.TaskListUi
import app.chat.UiConstants
import app.bridge.CleanupAction
import app.model.ScopeStateOverride
import app.model.SessionScope
import app.model.SessionSort
import app.ui.QbotUiLambda
import app.ui.screens.ComposableBlock
import app.chat.ui.LifecycleObserverAdapter
import app.voice.text.BridgeWebView
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import app.listing.ListKeyLambda
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates

class QbotComposeLambda(
    val enabled: Boolean,
    val second: Any?,
    val first: Any?,
    val third: Any?,
    val branch: Int,
) : (Any?) -> Any? {

    constructor(drawable: Drawable, enabled: Boolean, onFinished: MutableState<*>, onStart: MutableState<*>) :
        this(enabled, onFinished, drawable, onStart, 1)

    /**
     * Reorders the arguments only: second, first and third keep their slots.
     */
    constructor(second: Any?, first: Any?, enabled: Boolean, third: Any?, branch: Int) :
        this(enabled, second, first, third, branch)

    /**
     * The MutableState goes into second, which branches 4 and 7 read as their state.
     */
    constructor(enabled: Boolean, first: Any?, third: Any?, state: MutableState<*>, branch: Int) :
        this(enabled, state, first, third, branch)

    /**
     * Builds branch 3, placing tracker in first and profiles in third, which matches the casts
     * below.
     */
    internal constructor(taskState: TaskListState, enabled: Boolean, profiles: ProfileStore, tracker: TelemetryTracker) :
        this(enabled, taskState, tracker, profiles, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (branch) {
            3 -> {
                val taskState = second as TaskListState
                val profiles = third as ProfileStore
                val tracker = first as TelemetryTracker
                val scope = o as LazyListScope
                val showHeader = taskState.showHeader
                val isLoading = taskState.isLoading
                val hasLoaded = taskState.hasLoaded
                val tasks = taskState.tasks
                if (showHeader) {
                    // The fixed key "first" gives the header a stable identity that task keys
                    // should not collide with.
                    scope.item("first", content = ComposableLambdaImpl(438737609, true, QbotTaskItemContent(enabled, taskState, profiles, 0)) as @Composable LazyItemScope.() -> Unit)
                }
                // The count, key selector, content-type mapper and row composable all read the
                // same tasks list, so they stay aligned by index.
                scope.items(
                    tasks.size,
                    ListKeyLambda(QbotActionLambda(7), 22, tasks),
                    QbotItemMapper(4, tasks),
                    ComposableLambdaImpl(-632812321, true, TaskItemContent(tasks, enabled, taskState, profiles, tracker)) as @Composable LazyItemScope.(Int) -> Unit
                )
                // A progress row shows while loading, except during a refresh over data already
                // loaded: isLoading, hasLoaded and isRefreshing all true gives 0, while a first
                // load with hasLoaded false gives 1.
                val progress = if (isLoading && !(hasLoaded && taskState.isRefreshing)) 1 else 0
                if (progress != 0) {
                    scope.item(content = TaskListSingletons.progressItem)
                }
                // The empty placeholder appears only after a load has finished or failed and the
                // list is empty, not before the first result.
                if ((hasLoaded || taskState.hasFailed) && tasks.isEmpty()) {
                    scope.item("empty", content = TaskListSingletons.emptyItem)
                }
                // The load-more row needs further pages, no progress row and no append in flight.
                // For example, hasMore true, isLoading true, isAppending false during a refresh
                // over loaded data gives progress 0, so the row shows.
                if (taskState.hasMore && progress == 0 && !(isLoading && taskState.isAppending)) {
                    scope.item(content = ComposableLambdaImpl(1822998658, true, QbotTaskItemContent(enabled, taskState, profiles, 1)) as @Composable LazyItemScope.() -> Unit)
                }
                return Unit
            }
            4 -> {
                val owner = first as LifecycleOwner
                val coroutineScope = third as CoroutineScope
                val state = second as MutableState<Any?>
                // When disabled, nothing is registered and ChatDisposeResult(2) is returned.
                return if (!enabled) {
                    ChatDisposeResult(2)
                } else {
                    val observer = LifecycleObserverAdapter(coroutineScope, 2, state)
                    owner.lifecycle.addObserver(observer)
                    // The cleanup receives the same owner and observer that were just registered.
                    CleanupAction(owner, 23, observer)
                }
            }
            7 -> {
                val onClick = first as (() -> Unit)?
                val text = third as String
                val showDialog = second as MutableState<Boolean>
                if (enabled) {
                    // A supplied onClick takes precedence; the dialog opens only without one and
                    // only for non-blank text, and a disabled instance ignores the click.
                    when {
                        onClick != null -> onClick.invoke()
                        !text.isBlank() -> {
                            showDialog.value = true
                        }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
