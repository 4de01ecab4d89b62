/*
 * Keeps an archive list's scroll position and its paged children window in step. Each emitted
 * value pairs the lazy list layout, the current window and a load flag with a triple whose middle
 * element is a snapshot number. emit first reports the visible item IDs. While loadingState is
 * true, it scrolls once per window to the saved VmChildrenPosition. It then infers scroll
 * direction, reports the focused position through navigateListener and asks titleListener for a
 * page cursor near a list edge. The Ref holders and MutableStates belong to the caller, so values
 * written here carry over between emissions, and ActionTask produces values of the same shape.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * lastItemId and lastIndex hold the focused entry's id and scroll offset from the previous
 * emission. lastPosition holds the snapshot number of the last end-of-list request, and
 * lastSnapshot holds the window a restore scroll was last tried against.
 */
internal class ArchivePageSync(
    private val params: VmChildrenPosition,
    private val lastSnapshot: Ref.ObjectRef<VmChildrenWindow?>,
    private val scrollState: LazyListState,
    private val lastIndex: Ref.IntRef,
    private val lastItemId: Ref.ObjectRef<String?>,
    private val lastPosition: Ref.IntRef,
    private val selectionListener: MutableState<(Set<String>) -> Unit>,
    private val titleListener: MutableState<(String?, Boolean) -> Unit>,
    private val loadingState: MutableState<Boolean>,
    private val isForward: MutableState<Boolean>,
    private val navigateListener: MutableState<(VmChildrenPosition) -> Unit>,
) : FlowCollector<Pair<Triple<LazyListLayoutInfo, VmChildrenWindow, Boolean>, Triple<Any?, Number, Any?>>> {
    /** One change of layout or window, as the collector's resumed frame hands it on. */
    suspend fun processState(value: Pair<Triple<LazyListLayoutInfo, VmChildrenWindow, Boolean>, Triple<Any?, Number, Any?>>?) {
        // A null value is dropped without touching any state.
        if (value != null) emit(value)
    }

    override suspend fun emit(value: Pair<Triple<LazyListLayoutInfo, VmChildrenWindow, Boolean>, Triple<Any?, Number, Any?>>) {
        val (layout, window, shouldLoad) = value.first
        val transition = value.second
        // The middle element is compared with lastPosition, so the scrolled-away trigger below
        // fires only once per snapshot value.
        val activeSnapshot = transition.second.toInt()
        val items = layout.visibleItemsInfo
        // With nothing laid out, the selection is cleared. A cursor request is made only when
        // loading is allowed, the window has no entries, and its last stored page has a non-null
        // sourceLast and a positive sourceCount.
        if (items.isEmpty()) {
            selectionListener.value.invoke(emptySet())
            val lastPage = window.pages.lastOrNull()?.stored?.page?.data
            if (shouldLoad && window.uniqueItems.isEmpty() && lastPage != null && lastPage.sourceLast != null && lastPage.sourceCount > 0) {
                // An empty cursor is passed as null, with true in the same slot that scrolledAway
                // fills below.
                window.getFirstCursor()?.let { titleListener.value.invoke(it.ifEmpty { null }, true) }
            }
            return
        }
        // Visible items are matched to window entries by list key against entry id, falling back
        // to the first visible item.
        val selectedId = items.find { it.index == scrollState.firstVisibleItemIndex } ?: items.first()
        val selectedIndex = window.uniqueItems.indexOfFirst { it.id == selectedId.key }
        val endIndex = window.uniqueItems.indexOfFirst { it.id == items.last().key }
        // If the focused key is not in the window, the method returns before any listener is
        // called and leaves direction state unchanged.
        val focusedItem = window.uniqueItems.getOrNull(selectedIndex) ?: return
        val visibleIds = items.map { it.key }.toSet()
        // Selection is reported as item IDs, not list keys.
        val selectedItems = window.uniqueItems.filter { it.id in visibleIds }.map { it.item.itemID }.toSet()
        selectionListener.value.invoke(selectedItems)
        if (loadingState.value) {
            // Restore the saved position once per window snapshot
            val targetItemId = params.itemID
                ?: window.pages.find { it.request.cursor == params.cursor }?.stored?.page?.data?.items?.getOrNull(params.index)?.itemID
            // The result is -1 when neither the saved itemID nor the item at params.index in the
            // page whose request cursor equals params.cursor resolves.
            val targetIndex = window.uniqueItems.indexOfFirst { it.item.itemID == targetItemId }
            if (targetIndex >= 0 && lastSnapshot.element != window) {
                lastSnapshot.element = window
                val targetOffset = params.offset
                scrollState.scrollToItem(targetIndex, targetOffset)
                // Restoring ends only on an exact landing on both index and offset; otherwise
                // loadingState stays true and the next new window retries.
                if (scrollState.firstVisibleItemIndex == targetIndex && scrollState.firstVisibleItemScrollOffset == targetOffset) {
                    loadingState.value = false
                    lastSnapshot.element = null
                    return
                }
            }
            // Restoring also ends once loading is allowed and either getFirstCursor returns null
            // or three pages are held.
            if (shouldLoad && (window.getFirstCursor() == null || window.pages.size == 3)) {
                loadingState.value = false
            }
        }
        // Once restoring has ended, lastSnapshot is cleared.
        if (!loadingState.value) {
            lastSnapshot.element = null
        }
        val previousIndex = window.uniqueItems.indexOfFirst { it.id == lastItemId.element }
        val offset = scrollState.firstVisibleItemScrollOffset
        // Direction updates only when the previous entry is still in the window and the index or
        // offset moved. For example, previous index 4 at offset 30 and now index 4 at offset 10
        // sets backward, while index 5 sets forward.
        if (previousIndex >= 0 && (previousIndex != selectedIndex || offset != lastIndex.element)) {
            isForward.value = selectedIndex > previousIndex || selectedIndex == previousIndex && offset > lastIndex.element
        }
        lastItemId.element = focusedItem.id
        lastIndex.element = offset
        val itemId = focusedItem.item.itemID
        // This is the first stored page containing the focused itemID. Nothing is reported while
        // restoring, so the saved position is not overwritten mid-restore.
        val page = window.pages.firstOrNull { page -> page.stored.page.data.items.any { it.itemID == itemId } }
        if (page != null && !loadingState.value) {
            val listener = navigateListener.value
            val pageItemIndex = page.stored.page.data.items.indexOfFirst { it.itemID == itemId }
            listener.invoke(VmChildrenPosition(page.request.cursor, pageItemIndex, offset, itemId))
        }
        if (shouldLoad) {
            // While restoring, requests always use getFirstCursor; otherwise the last scroll
            // direction picks the first or last cursor.
            val loadNext = loadingState.value || isForward.value
            val cursor = if (loadNext) window.getFirstCursor() else window.getLastCursor()
            if (cursor != null) {
                // This is an integer average: sizes 100, 120 and 131 give 117.
                val averageSize = items.sumOf { it.size } / items.size
                val viewport = layout.viewportEndOffset - layout.viewportStartOffset
                // Load only when the remaining items no longer fill the viewport
                val nearEdge = if (loadNext) {
                    val size = window.uniqueItems.size
                    if (size <= 0) {
                        false
                    } else if (endIndex >= size - 1) {
                        true
                    } else {
                        val remaining = size - 1 - endIndex
                        !(averageSize <= 0 || viewport <= 0 || remaining > 0 && remaining.toLong() * averageSize >= viewport)
                    }
                } else {
                    // Backward applies the same estimate to the entries above the focused one.
                    // Index 0 or a non-positive average or viewport counts as near the edge.
                    !(selectedIndex > 0 && (averageSize <= 0 || viewport <= 0 || selectedIndex.toLong() * averageSize >= viewport))
                }
                val scrolledAway = activeSnapshot != lastPosition.element &&
                    (if (loadNext) !scrollState.canScrollForward else !scrollState.canScrollBackward)
                // Recording the snapshot before calling titleListener stops scrolledAway from
                // firing again for the same snapshot.
                if (nearEdge && (window.isOffscreen(selectedItems, loadNext) || scrolledAway)) {
                    lastPosition.element = activeSnapshot
                    titleListener.value.invoke(cursor.ifEmpty { null }, scrolledAway)
                }
            }
        }
    }
}

// The form ComposerStateSyncCoroutine builds the collector in, its refs and states untyped.
@Suppress("UNCHECKED_CAST")
internal fun ArchivePageSync(
    params: VmChildrenPosition,
    lastSnapshot: Ref.ObjectRef<Any?>,
    scrollState: LazyListState,
    lastIndex: Ref.IntRef,
    lastItemId: Ref.ObjectRef<Any?>,
    lastPosition: Ref.IntRef,
    selectionListener: MutableState<Any?>,
    titleListener: MutableState<Any?>,
    loadingState: MutableState<Any?>,
    isForward: MutableState<Any?>,
    navigateListener: MutableState<Any?>,
): ArchivePageSync = ArchivePageSync(
    params, lastSnapshot as Ref.ObjectRef<VmChildrenWindow?>, scrollState, lastIndex, lastItemId as Ref.ObjectRef<String?>,
    lastPosition, selectionListener as MutableState<(Set<String>) -> Unit>,
    titleListener as MutableState<(String?, Boolean) -> Unit>, loadingState as MutableState<Boolean>,
    isForward as MutableState<Boolean>, navigateListener as MutableState<(VmChildrenPosition) -> Unit>,
)

/**
 * What the archive page's collector reads each time (written from ComposerStateSyncCoroutine's
 * call, the order of its states a guess): the list's layout, the children window and whether a page may load, then
 * the remaining states with the focused index.
 */
internal class ActionTask(
    private val listState: LazyListState,
    private val window: MutableState<Any?>,
    private val shouldLoad: MutableState<Any?>,
    private val first: MutableState<Any?>,
    private val index: androidx.compose.runtime.MutableIntState,
    private val third: MutableState<Any?>,
) : () -> Pair<Triple<LazyListLayoutInfo, VmChildrenWindow, Boolean>, Triple<Any?, Number, Any?>> {
    // Each call reads the layout and states afresh. The integer index fills the Number slot that
    // emit reads as the snapshot number, and window and shouldLoad are cast to non-null types.
    override fun invoke(): Pair<Triple<LazyListLayoutInfo, VmChildrenWindow, Boolean>, Triple<Any?, Number, Any?>> =
        Pair(Triple(listState.layoutInfo, window.value as VmChildrenWindow, shouldLoad.value as Boolean), Triple(first.value, index.intValue, third.value))
}
