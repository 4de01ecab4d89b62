package app.chat

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.SecondaryApi
import app.account.VmStoredChildren
import app.model.DeliveredArtifactFile
import app.model.TimelineSupport
import app.model.TurnsQuery
import app.model.VmChildrenPage
import app.model.VmHistoryItem
import app.model.VmHistoryTurn
import app.model.VmItemPage
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import app.model.ErrorCode
import app.model.VmHistoryException
import app.account.VmStoredTurn
import app.session2.StreamDescriptor
import app.session2.TurnPage
import app.model.VmHistoryScope
import app.ui.AppTheme
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * VM history failures that signing in again or reopening the session may clear: the server refused
 * the credentials or the scope, or the scope changed under the request.
 */
fun isAuthOrScopeError(error: Throwable): Boolean =
    (error as? VmHistoryException)?.kind in setOf(ErrorCode.AUTHENTICATION, ErrorCode.FORBIDDEN, ErrorCode.STALE_SCOPE)

/** One loaded slice of an item's content, with the cursors of the slices before and after it (null at either end). */
data class VmContentSlice(val text: String, val previousCursor: String?, val nextCursor: String?)

/** A content load's answer: the item revision it was read at, and the slice. */
data class VmContentResponse(val revision: Long, val content: VmContentSlice)

/** The graph's entry point for the VM resource sheet: the session history repository (graph key 126). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ResourceEntryPoint {
    fun sourceRepository(): SecondaryApi
}

/** The screen's resource navigator, when a host provides one; the resource sheet reads it. */
val LocalResourceNavigator = staticCompositionLocalOf<Any?> { null }

/** The screen hosting the resource sheet, when a host provides one; the resource sheet reads it. */
val LocalResourceHost = staticCompositionLocalOf<Any?> { null }

/**
 * Loads what the resource sheet shows through the session history repository: a single item, an
 * item's children page by page, or a slice of its content. [activeRequests] counts the loads in
 * flight.
 */
internal class ResourceLoader(private val api: SecondaryApi) {
    val activeRequests = mutableIntStateOf(0)

    private var window = VmChildrenWindow()
    private var windowKey: Triple<Any, String, String>? = null

    /** The cursor each loaded content slice was reached from, by the slice's own cursor. */
    private val previousCursors = HashMap<String, String?>()

    private suspend fun <T> tracked(block: suspend () -> T): T {
        activeRequests.intValue += 1
        try {
            return block()
        } finally {
            activeRequests.intValue -= 1
        }
    }

    /** The item [request] addresses (a thinking item is loaded whole); null when the history no longer holds it. */
    suspend fun loadItem(request: VmResourceRequest, kind: String): VmHistoryItem? = tracked {
        api.resolveItem(request)?.item
    }

    /**
     * The slice of the item's content at [request]'s cursor (the first slice without one); the
     * previous cursor is the one the slice was reached from in this sheet, and the first slice is
     * reached back through an empty cursor (the sheet enables its previous button on a non-null one).
     */
    suspend fun loadContent(request: VmResourceRequest): VmContentResponse = tracked {
        val target = if (request.cursor.isNullOrEmpty()) request.copy(cursor = null) else request
        // The slice is loaded by session3's ResourceLoader (its failure rethrown here).
        val content = (app.session3.ResourceLoader(app.parcel2.ParcelSource(target), api).invokeSuspend().getOrThrow() as StreamDescriptor).content
        val next = content.nextCursor?.takeIf { content.hasMore && it.isNotBlank() }
        if (next != null) previousCursors[next] = target.cursor ?: ""
        VmContentResponse(
            content.revision.toLong(),
            VmContentSlice(content.data, target.cursor?.let { previousCursors[it] }, next),
        )
    }

    /**
     * The children of the item [request] addresses: its turn's items whose parent it is, after
     * [request]'s cursor. A request with a cursor adds a page to the window of the same item; one
     * without, or [restartFromTop], starts the window again (and asks the server, not the cache).
     */
    suspend fun loadChildren(request: VmResourceRequest, restartFromTop: Boolean): VmChildrenWindow = tracked {
        val query = TurnsQuery(turnID = request.turnID, revision = request.revision, itemAfter = request.cursor)
        val page = api.queryTurns(request.scope, query, restartFromTop)
        val stored = page.storedTurn(request.turnID)
        val turn = stored?.turn ?: page.historyTurn(request.turnID) ?: throw VmHistoryException(ErrorCode.NOT_FOUND)
        if (turn.deleted) throw VmHistoryException(ErrorCode.RESOURCE_DELETED)
        val items = turn.items
        val children = items?.data.orEmpty().filter { it.parentItemID == request.itemID && !it.deleted }
        val childPage = VmChildrenPage(
            turn.turnID,
            request.itemID,
            turn.revision,
            turn.complete,
            VmItemPage(children, items?.hasMore == true, items?.nextCursor),
        )
        val entry = VmChildrenPageSnapshot(request, VmStoredChildren(stored?.generation ?: 0L, childPage), request.cursor)
        val key = Triple<Any, String, String>(request.scope, request.turnID, request.itemID)
        window = if (request.cursor == null || restartFromTop || key != windowKey) {
            VmChildrenWindow(listOf(entry))
        } else {
            VmChildrenWindow(window.pages + entry)
        }
        windowKey = key
        window
    }
}

private fun TurnPage.storedTurn(turnID: String): VmStoredTurn? =
    turns.firstNotNullOfOrNull { (it as? VmStoredTurn)?.takeIf { stored -> stored.turn.turnID == turnID } }

private fun TurnPage.historyTurn(turnID: String): VmHistoryTurn? =
    storedTurn(turnID)?.turn ?: turns.firstNotNullOfOrNull { (it as? VmHistoryTurn)?.takeIf { turn -> turn.turnID == turnID } }

/**
 * The turn [turnID] of [scope] as the history repository holds it (from its cache), or null when
 * it holds no such turn; TurnCopyJob2.sendMessages checks whether it was deleted.
 */
internal suspend fun SecondaryApi.loadTurn(scope: VmHistoryScope, turnID: String): VmHistoryTurn? =
    queryTurns(scope, TurnsQuery(limit = 1, turnID = turnID), false).historyTurn(turnID)

/** The window's loaded pages, as the resource sheet reads them. */
internal val VmChildrenWindow.items: List<VmChildrenPageSnapshot> get() = pages

/** The window's child items in order, each once. */
internal val VmChildrenWindow.entries: List<VmTimelineItem> get() = uniqueItems

/** What the window keeps in memory, as the detail cache counts it. */
internal fun VmChildrenWindow.retainedBytes(): Long = estimatedBytes

/** A loaded page's stored children. */
internal val VmChildrenPageSnapshot.entry: VmStoredChildren get() = stored

/** A children page's item page: its items and whether (and where) more follow. */
internal val VmChildrenPage.pageInfo: VmItemPage get() = page

/** The first non-blank text of an item's summary (its text, preview or body), as the item rows show it. */
internal fun VmHistoryItem.summaryText(): String? = runCatching {
    val summary = TimelineSupport.lazyEventMapper.value.fromJson(summaryJson) as? Map<*, *>
    listOf("text", "preview", "body").firstNotNullOfOrNull { (summary?.get(it) as? String)?.takeIf { s -> s.isNotBlank() } }
}.getOrNull()

/**
 * The children of a VM item, one row each: its kind and summary text; a tap opens the child (with
 * its content when it has any). Reaching the end asks for the next page while [isCurrent] (the
 * shown page belongs to the current request). The rows show no files, uploads or expandable
 * groups, so [onExpanded], [onArtifact] and [onUploadedFile] are not called from here.
 */
@Composable
internal fun ResourceChildrenList(
    window: VmChildrenWindow,
    isCurrent: Boolean,
    onScrollTop: () -> Unit,
    onScrollTo: (Int) -> Unit,
    onExpanded: (List<String>) -> Unit,
    onLoadMore: (String, Boolean) -> Unit,
    onOpen: (VmTimelineItem, Boolean) -> Unit,
    onArtifact: (DeliveredArtifactFile) -> Unit,
    allowsTextInteraction: Boolean,
    onUploadedFile: (VmUploadedAttachment) -> Unit,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()
    val entries = window.entries
    val atEnd by remember(listState, entries.size) {
        derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == entries.lastIndex }
    }
    // The sheet keeps the scroll position per request: back at the top, or the first visible row.
    LaunchedEffect(listState.firstVisibleItemIndex) {
        val index = listState.firstVisibleItemIndex
        if (index == 0) onScrollTop() else onScrollTo(index)
    }
    LaunchedEffect(atEnd, isCurrent, window) {
        val cursor = window.getFirstCursor()
        if (atEnd && isCurrent && cursor != null) onLoadMore(cursor, true)
    }
    LazyColumn(modifier = modifier.testTag("conversation.vmChildren"), state = listState) {
        itemsIndexed(entries, key = { _, item -> item.timelineKey }) { _, item ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onOpen(item, item.item.content == null) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(text = item.item.kind, color = AppTheme.colors.textSecondary, fontSize = 12.sp)
                item.item.summaryText()?.let { text ->
                    Text(text = text, color = AppTheme.colors.textPrimary, fontSize = 14.sp, maxLines = 4)
                }
            }
        }
    }
}

/** A content slice: markdown for text items, plain monospace text otherwise. */
@Composable
internal fun ResourceContentBody(
    thinking: VmHistoryItem?,
    kind: String,
    content: VmContentSlice,
    onClose: () -> Unit,
    onLoad: (VmResourceRequest) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        if (kind == "text" || kind == "thinking") {
            MarkdownText(content.text)
        } else {
            SelectionContainer {
                Text(text = content.text, color = AppTheme.colors.textPrimary, fontFamily = FontFamily.Monospace, fontSize = 13.sp)
            }
        }
    }
}

/** A thinking item: its summary text in the secondary colour. */
@Composable
internal fun ThinkingItemContent(item: VmHistoryItem) {
    Box(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SelectionContainer {
            Text(text = item.summaryText().orEmpty(), color = AppTheme.colors.textSecondary, fontSize = 14.sp)
        }
    }
}

/** Three dots that pulse in turn while the first load runs. */
@Composable
internal fun LoadingDotsIndicator() {
    val transition = rememberInfiniteTransition(label = "loadingDots")
    val phase by transition.animateFloat(0f, 3f, infiniteRepeatable(tween(900), RepeatMode.Restart), label = "phase")
    Row(
        modifier = Modifier.fillMaxSize().testTag("conversation.vmResourceLoading"),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(3) { index ->
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .alpha(if (phase.toInt() == index) 1f else 0.3f)
                    .background(AppTheme.colors.textSecondary, CircleShape),
            )
        }
    }
}

/** An item's text as the resource sheet weighs and shows it: its summary text. */
internal val VmHistoryItem.text: String? get() = summaryText()
