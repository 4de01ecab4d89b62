package app.chat

import androidx.compose.runtime.MutableState
import app.account.SecondaryApi
import app.model.ConversationVisualizationPresentation
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import app.session2.TurnPage
import app.session3.CachedSessionStore
import kotlinx.coroutines.CoroutineScope

// The pieces VisualizationLoadCoroutine and resolveVisualization call.

/**
 * The collector VisualizationLoadCoroutine hands the scope's cached pages (collectLatest): each page resolves the
 * request's visualization again ([resolveVisualization] in [scope]); [continuation] is the decompiled frame's slot.
 */
internal class VisualizationResolveContinuation(
    private val repository: CachedSessionStore,
    private val request: VmResourceRequest,
    private val scope: CoroutineScope,
    private val presentation: MutableState<ConversationVisualizationPresentation?>,
    private val ready: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (TurnPage) -> Unit {
    override suspend fun invoke(page: TurnPage) {
        scope.resolveVisualization(repository, request, presentation, ready)
    }
}

/** The request's item as the history cache holds it ([readOnly]: a read that writes nothing back), or null. */
internal suspend fun SecondaryApi.loadItem(request: VmResourceRequest, @Suppress("UNUSED_PARAMETER") readOnly: Boolean): VmTimelineItem? =
    resolveItem(request)
