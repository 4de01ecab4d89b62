/*
 * Resolves a visualization presentation for a resource request. The item is loaded read-only and
 * checked against the request, the cached content is read, and the presentation is built off the
 * main thread. Only then is the presentation written into the shared states.
 */
package app.chat
import app.model.ConversationVisualizationPresentation
import app.model.VmResourceRequest
import app.session3.CachedSessionStore

import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.resolveVisualization(
    v3: CachedSessionStore,
    request: VmResourceRequest,
    interceptState: MutableState<ConversationVisualizationPresentation?>,
    isScrollingState: MutableState<Boolean>,
) {
    val session = v3.delegate.loadItem(request = request, readOnly = true)
    // A missing item, a different revision or changed content all count as stale. In that case the
    // presentation is cleared and the scrolling flag set before returning, so nothing stale is
    // shown.
    if (session == null || session.revision != request.revision || session.item.content != request.content) {
        interceptState.value = null
        isScrollingState.value = true
        return
    }
    val resolved = v3.cachedContent(request)
    val presentation = withContext(
        Dispatchers.Default,
        ResolveEntryLookup(resolved, session, null) as suspend CoroutineScope.() -> ConversationVisualizationPresentation?,
    )
    // If the coroutine was cancelled during the background work, this throws before any state is
    // written.
    ensureActive()
    interceptState.value = presentation
    // With no cached content, the flag becomes false and no log line is written.
    isScrollingState.value = resolved != null
    if (resolved != null) {
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Nimbus.State",
            message = "vm_visualization sid=${request.scope.sessionID} stage=resolved eligible=${presentation != null}",
        )
    }
}
