/*
 * Scrolls the paged list to its top once, after the first load for the current scope has finished,
 * then logs the scope, sort and pinned thread count.
 */
package app.chat
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.PagedListState as FilterGroupState
import androidx.compose.runtime.State as ReadableState
import app.model.SessionSort

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import app.model.SessionScope

private suspend fun InitialScrollLogger(
    viewModel: FilterGroupState,
    scrollState: LazyListState,
    scrollPending: androidx.compose.runtime.MutableState<Boolean>,
    currentScopeState: ReadableState<SessionScope>,
    sortState: androidx.compose.runtime.MutableState<SessionSort>,
) {
    // Runs only while a top-align is pending. Clearing the flag below turns later calls into
    // no-ops.
    if (!scrollPending.value) return
    val currentScope = currentScopeState.value
    // Waits until the list state holds the selected scope and initial loading is over, so the
    // scroll acts on loaded rows.
    if (viewModel.scope != currentScope || viewModel.isInitialLoading) return
    // Suspends until the next frame before scrolling.
    withFrameNanos { }
    // Item 0 with offset 0 places the first row flush at the top.
    scrollState.scrollToItem(0, 0)
    scrollPending.value = false
    AppLogger.log(
        LogLevel.INFO,
        "Acme.State", "task_list_initial_top_aligned scope=${currentScopeState.value::class.java.simpleName.lowercase()} sort=${sortState.value.name.lowercase()} pinned_count=${viewModel.threads.size}",
    )
}
