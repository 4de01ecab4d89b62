/*
 * Loads one timeline item from the session store and copies its content into many Compose states.
 * If no reload is pending, it first runs the resource sync loop, which must finish before the load
 * below starts. The loading flag is set around the work, and the finally block always clears it.
 * Errors are split three ways. Cancellation is rethrown. A deleted resource marks the item gone
 * and is logged. Any other exception, including a stale scope, goes into loadError.
 */
package app.chat
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmResourceRequest
import app.session3.CachedSessionStore
import app.ui3.readFlag
import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.cancellation.CancellationException
import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * The caller owns the MutableStates, and this coroutine overwrites them. followLatest, wrapLines,
 * range and title are only passed on to the sync loop.
 */
internal class SendMessageCoroutine(val store: CachedSessionStore, val request: VmResourceRequest, val reloadRequested: MutableState<Boolean>, val loading: MutableState<Any?>, val resourceGone: MutableState<Boolean>, val loadError: MutableState<Any?>, val revision: MutableLongState, val contentId: MutableState<in String?>, val contentLength: MutableLongState, val previewImage: MutableState<Any?>, val previewText: MutableState<Any?>, val pageState: MutableState<in PageState2>, val selection: MutableState<Any?>, val scrollIndex: MutableIntState, val scrollOffset: MutableIntState, val searchQuery: MutableState<String?>, val reloadCount: MutableIntState, val followLatest: Boolean, val wrapLines: Boolean, val range: Pair2?, val title: String, val anchor: MutableState<Any?>, val cursor: MutableState<Any?>, val highlights: MutableState<Any?>, val marks: MutableState<*>, val viewport: MutableState<Any?>, val focus: MutableState<Any?>) : suspend (CoroutineScope) -> Unit {

    // As repeatOnLifecycle's block (ChatSessionStarter): one load each time the screen is resumed.
    override suspend fun invoke(p1: CoroutineScope) = invoke()

    /**
     * The scope check runs first. It makes sure the request still belongs to the store's current
     * scope for the session before anything is read or written.
     */
    suspend operator fun invoke() {
        try {
            if (store.scopeForSession(request.scope.sessionID) != request.scope) {
                throw VmHistoryException(ErrorCode.STALE_SCOPE)
            }
            if (!reloadRequested.value) {
                // An item already known to be gone is neither followed nor reloaded. The finally
                // block still clears loading.
                if (readFlag(resourceGone)) {
                    return
                }
                // Without a pending reload, keep following the resource until cancelled
                coroutineScope(ResourceSyncLoop(loading, loadError, store, request, followLatest, wrapLines, range, title, revision, contentId, contentLength, previewImage, previewText, anchor, cursor, pageState, highlights, searchQuery, scrollOffset, marks, selection, viewport, focus, resourceGone))
            }
            setFlag(loading, true)
            val item = store.loadTimelineItem(request)
            // If the coroutine was cancelled during the load, this stops it before any state is
            // overwritten with the result.
            coroutineContext.ensureActive()
            reloadRequested.value = false

            // An item is missing if the store returned null, or if the request expects content and
            // the item has none. For example, a request with content gets back an item whose
            // content is null, so missing is true.
            val missing = if (item != null) request.content != null && item.item.content == null else true
            resourceGone.value = missing
            loadError.value = null
            // Returning early keeps the previous revision, content and view state untouched.
            if (resourceGone.value || item == null) {
                return
            }
            val entry = item.item
            revision.longValue = item.revision
            val uuid = entry.content?.uuid
            // The content id is only kept when the request asked for content, and a load without
            // content clears it. The length falls back to 0 when the item has no content.
            contentId.value = if (request.content == null) null else uuid
            val length = entry.content?.length ?: 0L
            contentLength.longValue = length
            // A fresh load resets the preview, paging, selection, scroll position and search.
            previewImage.value = null
            previewText.value = null
            pageState.value = PageState2()
            selection.value = null
            scrollIndex.intValue = 0
            scrollOffset.intValue = 0
            searchQuery.value = null
            // The counter goes up by one for each successful load.
            reloadCount.intValue = reloadCount.intValue + 1
        } catch (e: CancellationException) {
            // CancellationException is rethrown so cancellation reaches the caller and is never
            // stored as a load error.
            throw e
        } catch (e: Exception) {
            // In this case the view state is cleared whatever the exception type. The
            // RESOURCE_DELETED check below is separate.
            if (isResourceGone(e)) {
                pageState.value = PageState2()
                viewport.value = null
                anchor.value = null
                cursor.value = null
                focus.value = null
            }
            val historyError = e as? VmHistoryException
            // A deleted resource counts as a normal outcome, not a failure. loadError is cleared
            // and the deletion is logged with its session, turn and item ids.
            if (historyError?.kind == ErrorCode.RESOURCE_DELETED) {
                resourceGone.value = true
                loadError.value = null
                val message = "vm_resource_deleted sid=" + request.scope.sessionID + " turn=" + request.turnID + " item=" + request.itemID
                AppLogger.log(app.diagnostics.LogLevel.INFO, "Alnevio.State", message, null)
            } else {
                loadError.value = e
            }
        } finally {
            setFlag(loading, false)
        }
    }
}
