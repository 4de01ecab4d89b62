/*
 * Wraps content in a selection container that can be brought into view, and tracks which list row
 * a chat view should return to. rememberListContent keeps the key of the first visible row in
 * saveable state for each anchor and updates it while the list is anchored. It also returns a
 * callback that captures the current first visible key on demand. All of this tracking runs only
 * while a shared markdown window is present.
 */
package app.chat
import app.model.ValueItem

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewRequester as StateHolder
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.cytalio.support.AppHelpers
import app.chat.ActionDispatch as Border
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SelectableBlock(modifier: Modifier, selectable: Boolean, content: @Composable () -> Unit) {
    // Without selection, the content gets a plain Box with the same modifier and none of the focus
    // or bring-into-view wiring below.
    if (!selectable) {
        Box(modifier) {
            content()
        }
        return
    }
    val requester = remember { StateHolder() }
    val focused = remember { mutableStateOf(false) }
    // The requester receives fresh layout coordinates on each global positioning and is attached
    // to this same container, so it refers to the container's current bounds.
    SelectionContainer(
        modifier = modifier
            .onGloballyPositioned { requester.coordinates = it }
            .bringIntoViewRequester(requester)
            .onFocusChanged { focused.value = it.isFocused },
    ) {
        content()
    }
}

// Saver for the state restored by rememberListContent.
val LocalTextCache: Saver<Any?, Any> = Saver(Border(28), MultiCaseLambda(12))

@Composable
internal fun rememberListContent(
    anchor: String,
    listState: LazyListState,
    sharedItems: MarkdownWindow?,
    rows: List<ListRow>,
    anchored: MutableState<Boolean>,
    targetIndex: Int,
): () -> Unit {
    // Because the state is keyed by anchor, a new anchor starts from null, and the value survives
    // recreation through LocalTextCache.
    val scrollStashId = rememberSaveable(
        anchor,
        stateSaver = LocalTextCache
    ) { mutableStateOf<Any?>(null) }

    val lastPublishedScrollId = remember { mutableStateOf<Any?>(null) }
    val pendingScrollId = remember { mutableStateOf<Any?>(null) }

    // Every effect below and the returned callback do nothing unless a shared window was supplied.
    val hasUnseenChunks = sharedItems != null
    val currentRowsByKey = remember(rows) { rows.associateBy { it.rowKey } }
    // Reading the map through updated state lets the long-running collector below see the latest
    // rows without restarting.
    val currentRowsByKey_ by rememberUpdatedState(currentRowsByKey)

    SideEffect {
        // The pending key is published once per anchor, and only while not anchored. The stashed
        // key wins, otherwise the key at targetIndex is used. For example, with two rows,
        // targetIndex 3 and no stash, getOrNull gives null.
        if (hasUnseenChunks && sharedItems != null && !anchored.value && lastPublishedScrollId.value != anchor) {
            lastPublishedScrollId.value = anchor
            pendingScrollId.value = scrollStashId.value ?: rows.getOrNull(targetIndex)?.rowKey
        }
    }

    LaunchedEffect(hasUnseenChunks, listState) {
        if (!hasUnseenChunks) return@LaunchedEffect
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.firstOrNull()?.key }
            .collect { key ->
                if (anchored.value && key != null && currentRowsByKey_.keys.any { it == key }) {
                    scrollStashId.value = key
                    pendingScrollId.value = null
                }
            }
    }

    return {
        if (hasUnseenChunks) {
            val key = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.key
            if (key != null && currentRowsByKey_.keys.any { it == key }) {
                scrollStashId.value = key
            }
            // Pending is cleared even when the visible key matched no row and the stash kept its
            // old value.
            pendingScrollId.value = null
        }
    }
}
