package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.model.VmResourceRequest
import app.session3.CachedSessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** The resource viewer's page state, reset on each load (ResourceContent keeps the same window). */
internal typealias PageState2 = VmChildrenWindow

/** The viewer's shown range (ChatSessionStarter hands in a pair of the title and its counter). */
internal typealias Pair2 = Pair<*, *>

/** Sets the viewer's loading state (SendMessageCoroutine). */
internal fun setFlag(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}

/**
 * Written from its caller, SendMessageCoroutine: while no reload is asked for, it follows the
 * session's cached pages and returns once the request's item stands at another revision than the
 * one shown (or is gone), so the caller loads it again.
 */
internal class ResourceSyncLoop(
    val loading: MutableState<Any?>,
    val loadError: MutableState<Any?>,
    val store: CachedSessionStore,
    val request: VmResourceRequest,
    val followLatest: Boolean,
    val wrapLines: Boolean,
    val range: Pair2?,
    val title: String,
    val revision: MutableLongState,
    val contentId: MutableState<in String?>,
    val contentLength: MutableLongState,
    val previewImage: MutableState<Any?>,
    val previewText: MutableState<Any?>,
    val anchor: MutableState<Any?>,
    val cursor: MutableState<Any?>,
    val pageState: MutableState<in PageState2>,
    val highlights: MutableState<Any?>,
    val searchQuery: MutableState<String?>,
    val scrollOffset: MutableIntState,
    val marks: MutableState<*>,
    val selection: MutableState<Any?>,
    val viewport: MutableState<Any?>,
    val focus: MutableState<Any?>,
    val resourceGone: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        store.pollSession(request.scope).first {
            store.loadTimelineItem(request)?.revision != revision.longValue
        }
    }
}
