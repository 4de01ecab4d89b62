package app.chat

import androidx.compose.runtime.MutableState
import app.editor.SessionDispatcher
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectEvents(
    threadId: StateHolder,
    viewModel: CatalogViewModel,
    callback: MutableState<Boolean>,
) {
    val context = SessionDispatcher(viewModel, 19, callback)
    // Suspends until the flow completes or the coroutine is cancelled.
    threadId.flow.collect(context)
}
