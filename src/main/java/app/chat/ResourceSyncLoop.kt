package app.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.model.VmResourceRequest
import app.session3.CachedSessionStore
import kotlinx.coroutines.CoroutineScope

/** The resource viewer's page state, reset on each load (ResourceContent keeps the same window). */
internal typealias PageState2 = VmChildrenWindow

/** The viewer's shown range (ChatSessionStarter hands in a pair of the title and its counter). */
internal typealias Pair2 = Pair<*, *>

/** Sets the viewer's loading state (SendMessageCoroutine, runSessionLaunchJob). */
internal fun setFlag(state: MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The follow step of the resource viewer's load (SendMessageCoroutine, while no reload is asked for): the first
 * commit's [runSessionLaunchJob] over the viewer's states, in the order both name them. It never returns; the
 * screen's pause cancels it.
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
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        scope.runSessionLaunchJob(
            loading as MutableState<Boolean>, loadError as MutableState<String?>, store, request, followLatest, wrapLines,
            range, title, revision, contentId, contentLength, previewImage, previewText, anchor, cursor, pageState,
            highlights, searchQuery, scrollOffset, marks, selection, viewport, focus, resourceGone,
        )
    }
}

/**
 * The history load that [runSessionLaunchJob] starts (written from its call and from the
 * viewer's one-time load, SendMessageCoroutine): follows the session's cached pages and, each time the request's
 * item stands at another revision than the one shown, shows it as the one-time load does (its revision, content id
 * and length; previews, page, selection, scroll and search reset). Guess: the states it is handed and the load
 * does not write (the wrap flag, range, title, anchor, cursor, highlights, marks, viewport, focus) stay as they are.
 */
internal class HistoryLoadJob(
    private val store: CachedSessionStore,
    private val request: VmResourceRequest,
    @Suppress("UNUSED_PARAMETER") followLatest: Boolean,
    @Suppress("UNUSED_PARAMETER") wrapLines: Boolean,
    @Suppress("UNUSED_PARAMETER") range: Pair<*, *>?,
    @Suppress("UNUSED_PARAMETER") title: String,
    private val revision: MutableLongState,
    private val contentId: MutableState<*>,
    private val contentLength: MutableLongState,
    private val previewImage: MutableState<*>,
    private val previewText: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") anchor: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") cursor: MutableState<*>,
    private val pageState: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") highlights: MutableState<*>,
    private val searchQuery: MutableState<*>,
    private val scrollOffset: MutableIntState,
    @Suppress("UNUSED_PARAMETER") marks: MutableState<*>,
    private val selection: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") viewport: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") focus: MutableState<*>,
    private val loadError: MutableState<String?>,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        store.pollSession(request.scope).collect {
            val item = store.loadTimelineItem(request) ?: return@collect
            if (item.revision == revision.longValue) return@collect
            val content = item.item.content
            revision.longValue = item.revision
            (contentId as MutableState<Any?>).value = if (request.content == null) null else content?.uuid
            contentLength.longValue = content?.length ?: 0L
            (previewImage as MutableState<Any?>).value = null
            (previewText as MutableState<Any?>).value = null
            (pageState as MutableState<Any?>).value = PageState2()
            (selection as MutableState<Any?>).value = null
            scrollOffset.intValue = 0
            (searchQuery as MutableState<Any?>).value = null
            loadError.value = null
        }
    }
}

/**
 * The other child of [runSessionLaunchJob] (written from its call): brings the request's content
 * from the server into the cache the history load follows, then clears the loading state; a deleted resource (or
 * a scope the account no longer holds) is marked gone with no error, as the one-time load marks it, any other
 * failure is the shown error. Guess: [followLatest] also brings the item's children.
 */
internal class HistoryLoadWatch(
    private val resourceGone: MutableState<*>,
    private val loadError: MutableState<String?>,
    private val loading: MutableState<Boolean>,
    private val request: VmResourceRequest,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    private val store: CachedSessionStore,
    private val followLatest: Boolean,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            store.syncResource(request)
            if (followLatest) store.prefetchResource(request)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isResourceGone(e)) {
                (resourceGone as MutableState<Any?>).value = true
                loadError.value = null
            } else {
                (loadError as MutableState<Any?>).value = e
            }
        } finally {
            setFlag(loading, false)
        }
    }
}
