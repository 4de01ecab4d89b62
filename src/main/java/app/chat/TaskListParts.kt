@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)

package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.diagnostics.AppLogger
import app.model.AlnevioWorkspace
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.RemoteEnvironment
import app.model.VoiceHistoryConversation
import app.model.ScopeNone
import app.model.SessionScope
import app.model.SessionSort
import app.ui.AppTheme
import app.ui.ThemeColors
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import android.content.Intent
import android.view.View
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.DropdownMenu
import app.automation.rememberAutomationHomeSection
import app.model.ProjectKind
import app.scopes.ScopeUtils
import kotlin.jvm.internal.Ref

/*
 * The home task list's model and pieces, as TaskListContent calls them. Its view model is the home
 * view model (OverlayUpdate hands ChatViewModel to TaskListContent's companion), which holds the
 * listed threads; the list groups them into a pinned section and date sections
 * (ThreadBucket: RECENT, or TODAY, LAST_WEEK and EARLIER), and its sheets and dialogs act on the
 * view model's threads and environments.
 */

typealias TaskListViewModel = ChatViewModel

// ---- The list's state ----

/** A banner the host puts above the list, or none. */
class BannerSlot(val current: (@Composable () -> Unit)?)

/** Notices shown above the list (plain lines). */
data class NoticeGroup(val items: List<String>)

/** The banner over the list: none, the reconnect banner, or one that opens a notice sheet. */
sealed interface TopBanner

object NoTopBanner : TopBanner

object ReconnectTopBanner : TopBanner

data class SheetTopBanner(val kind: SheetKind) : TopBanner

/** The notice sheet the list shows: its title and message; [Hidden] shows none. */
data class SheetKind(val title: String, val message: String) {
    companion object {
        val Hidden = SheetKind("", "")
    }
}

/** The home screen's tabs (the task list reads only the tasks tab). */
enum class HomeTab { TASKS }

/** What the list shows now: its threads, the filter they were listed under and a revision bumped on each load. */
data class TaskListData(
    val threads: List<ConversationThread>,
    val filterKey: String,
    val revision: Int,
)

/** The list's load state: whether a drag may reorder it and whether a reorder is being saved. */
data class ListLoadState(val canReorder: Boolean, val isReordering: Boolean)

/** The filter keys picked in the filter bar or dialog. */
data class FilterSelection(val keys: Set<String>)

/** A thread whose actions sheet is open. */
data class ThreadPreview(val thread: ConversationThread)

/** An error the list shows in a dialog. */
data class TaskListError(val message: String)

/** How rows are drawn: with the thread summary line, and with the device name. */
data class TaskListConfig(val showSummary: Boolean = true, val showDevice: Boolean = true)

/** The thread being dragged and the date group it was picked up in. */
data class DragTarget(val threadId: String, val group: ThreadBucket)

/**
 * What a drag over the list sees (TaskListContent's DragConfig, the gesture's ThreadListUiState):
 * the list's sort, whether more pages exist and one is loading, and whether a date group is
 * collapsed.
 */
typealias DragConfig = CollapsedDatePaginationDragState

typealias ThreadListUiState = CollapsedDatePaginationDragState

/** Whether the list's last item is on screen. */
internal fun LazyListState.isEndVisible(): Boolean {
    val info = layoutInfo
    val last = info.visibleItemsInfo.lastOrNull() ?: return true
    return last.index >= info.totalItemsCount - 1
}

/** What a new-task button asks the host to open: the workspace, the scope and the attachments to start with. */
data class NewTaskRequest(val workspaceId: String, val scope: SessionScope, val attachments: List<Any?>)

/** The list's bottom padding: the bottom bar's measured height (unless collapsed) and the bottom panel's. */
class BottomPaddingProvider(
    private val isEmbedded: Boolean,
    private val showBottomBar: Boolean,
    private val bottomBarCollapsed: Boolean,
    private val bottomBarHeight: MutableState<Dp>,
    private val bottomPanelHeight: MutableState<Dp>,
) {
    val value: Dp
        get() {
            val bar = if (isEmbedded && showBottomBar && !bottomBarCollapsed) bottomBarHeight.value else 0.dp
            return bar + bottomPanelHeight.value
        }
}

val LocalBottomPadding = staticCompositionLocalOf<BottomPaddingProvider?> { null }

/** The dark theme's page background (the surface slot); the light theme uses the background slot. */
val ThemeColors.darkBackground: Color get() = surface

/** A drop shadow's colour: the scrim's hue at full opacity. */
val ThemeColors.shadow: Color get() = scrim.copy(alpha = 1f)

/** A thread's title as the rename dialog starts from it, or null while it has none. */
fun threadTitle(thread: ConversationThread): String? = thread.title.trim().takeIf { it.isNotEmpty() }

/** A thread's title as a dialog names it: its title, else its conversation code, else its id. */
fun threadDisplayTitle(thread: ConversationThread): String =
    threadTitle(thread) ?: thread.conversationCode.takeIf { it.isNotBlank() } ?: thread.id

/** The date group a thread falls in at [now]: today, the last seven days, or earlier; RECENT when grouping by recent. */
fun dateGroupOf(thread: ConversationThread, now: Instant, groupByRecent: Boolean): ThreadBucket {
    if (groupByRecent) return ThreadBucket.RECENT
    val zone = ZoneId.systemDefault()
    val today = now.atZone(zone).toLocalDate().atStartOfDay(zone).toInstant()
    return when {
        !thread.lastActivityAt.isBefore(today) -> ThreadBucket.TODAY
        !thread.lastActivityAt.isBefore(today.minus(7, ChronoUnit.DAYS)) -> ThreadBucket.LAST_WEEK
        else -> ThreadBucket.EARLIER
    }
}

// ---- Effects (LaunchedEffect blocks; the trailing argument is the decompiled continuation) ----

/** Shows the header again in full whenever it becomes visible. */
class HeaderVisibilityEffect(private val headerState: header.HeaderState, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (headerState.isVisible) headerState.offset.value = 0f
    }
}

/** Logs the layout the list is shown in (embedded in a pane, or on its own). */
class LayoutModeEffect(private val isEmbedded: Boolean, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.infoState("task_list layout embedded=$isEmbedded")
    }
}

/** Scrolls the list back to its top (a scope or sort change). */
class ScrollResetEffect(private val listState: LazyListState, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listState.scrollToItem(0)
    }
}

/** On the first data of a scope and sort, the list starts at its top; later data keeps the position. */
class ListRefreshEffect(
    private val listData: TaskListData,
    private val listState: LazyListState,
    private val isFirstLoad: MutableState<Boolean>,
    private val scopeState: MutableState<SessionScope>,
    private val sortState: MutableState<SessionSort>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!isFirstLoad.value || listData.threads.isEmpty()) return
        isFirstLoad.value = false
        listState.scrollToItem(0)
        AppLogger.infoState("task_list first_load scope=${scopeState.value} sort=${sortState.value} count=${listData.threads.size}")
    }
}

/**
 * Scrolls to the thread id in [scrollTargetState] once the list holds it, then clears the target; a
 * thread in a collapsed date group is not scrolled to.
 */
class ScrollToTargetEffect(
    private val listState: LazyListState,
    private val collapsedDateGroups: Set<ThreadBucket>,
    private val viewModel: TaskListViewModel,
    private val sortState: MutableState<SessionSort>,
    private val scrollTargetState: MutableState<*>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val target = scrollTargetState.value as? String ?: return
        // A thread's row is keyed by its section and then its id ("row_EARLIER_EARLIER_<id>", "pinned_<id>").
        val row = { listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == target || it.key.toString().endsWith("_$target") }?.index }
        var index = row()
            ?: viewModel.listedThreads.value.indexOfFirst { it.id == target }.takeIf { it >= 0 }
            ?: return
        val thread = viewModel.listedThreads.value.firstOrNull { it.id == target }
        val collapsed = thread != null &&
            (dateGroupOf(thread, Instant.now(), false) in collapsedDateGroups || ThreadBucket.RECENT in collapsedDateGroups)
        if (collapsed) return
        // Off screen, the row's place among the list's items (the banner, notices and section headers come before and
        // between the rows) is known once it is laid out: the list is gone through from its top until the row shows,
        // and put back where it was when no row shows the thread.
        if (row() == null) {
            val (first, offset) = listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
            listState.scrollToItem(0)
            while (row() == null && listState.canScrollForward) listState.scrollToItem(listState.firstVisibleItemIndex + maxOf(1, listState.layoutInfo.visibleItemsInfo.size - 1))
            index = row() ?: return listState.scrollToItem(first, offset)
        }
        listState.animateScrollToItem(index)
        (scrollTargetState as MutableState<Any?>).value = null
    }
}

// ---- Callbacks ----

/** The header's action (kind 5): a thread id picked from the header's search, which selects it. */
fun ViewModelCallback(viewModel: TaskListViewModel, kind: Int): (Any?) -> Unit = { value ->
    (value as? String)?.let { viewModel.select(it) }
}

/** The header's refresh (kind 25): the archive page and the list reload. */
class ViewModelReference(private val kind: Int, private val viewModel: TaskListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.notifyTasksChanged()
    }
}

/** Pull to refresh (kind 14): PullRefreshJob reloads the list, the indicator showing until it is back. */
fun RefreshAction(
    scope: CoroutineScope,
    isRefreshing: MutableState<Boolean>,
    viewModel: TaskListViewModel,
    pullToRefreshState: PullToRefreshState,
    kind: Int,
): () -> Unit = {
    scope.launch { PullRefreshJob(viewModel, pullToRefreshState, isRefreshing).run() }
}

/** Sets a state to the value handed to it (the chip menu's chip, a measured height). */
@Suppress("UNCHECKED_CAST")
fun StateSetter(state: MutableState<*>, kind: Int): (Any?) -> Unit = { value -> (state as MutableState<Any?>).value = value }

/** A sheet banner's tap (kind 27): opens its notice sheet. */
class BannerLambda(private val banner: SheetTopBanner, private val kind: Int, private val sheetKindState: MutableState<SheetKind>) : () -> Unit {
    override fun invoke() {
        sheetKindState.value = banner.kind
    }
}

/** The embedded bottom bar's measured height (kind 3); a compact bar is never taller than 56 dp. */
class BottomBarHeightSetter(
    private val compact: Boolean,
    private val bottomBarHeight: MutableState<Dp>,
    private val kind: Int,
) : (Dp) -> Unit {
    override fun invoke(height: Dp) {
        bottomBarHeight.value = if (compact) minOf(height, 56.dp) else height
    }
}

/** The new-task button: leaves search and asks the host to open a new task in the workspace and scope. */
class NewTaskAction(
    private val viewModel: TaskListViewModel,
    private val onOpenTask: (Any?) -> Unit,
    private val attachments: ArrayList<*>,
    private val archivedMode: Boolean,
    private val workspace: AlnevioWorkspace,
    private val scopeState: MutableState<SessionScope>,
    private val isSearching: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The archive lists no new tasks, so a task started there starts in the unfiltered list.
        val scope = if (archivedMode) ScopeNone else scopeState.value
        isSearching.value = false
        viewModel.select(null)
        onOpenTask(NewTaskRequest(workspace.id, scope, attachments.toList()))
    }
}

/** The pending dialog's confirm (kind 2): the sessions asked for are dropped, and the dialog closes. */
class PendingAction(
    private val viewModel: TaskListViewModel,
    private val showPendingDialog: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.pendingDetailIds.clear()
        showPendingDialog.value = false
    }
}

/** The actions sheet's archive (0), disconnect (1) and share (2); each closes the sheet. */
class ThreadAction(
    private val viewModel: TaskListViewModel,
    private val preview: ThreadPreview,
    private val selectedThreadState: MutableState<ThreadPreview?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val thread = preview.thread
        selectedThreadState.value = null
        when (kind) {
            // The archive (ArchiveTaskFlow); the lists reload once it ran, as a restore's do.
            0 -> viewModel.viewModelScope.launch {
                viewModel.archiveTaskFlow(thread)
                viewModel.notifyTasksChanged()
            }
            1 -> viewModel.replaceThread(thread.copy(connectionStatus = ConnectionState.DISCONNECTED))
            3 -> viewModel.setThreadPinned(thread, !thread.isPinned)
            else -> viewModel.shareRequests.tryEmit(thread)
        }
    }
}

/**
 * ArchiveTaskFlow's cleanup once a task is archived: the task leaves the scope's status groups and its workspace
 * (project) sections, which list no archived task; the listed threads keep its archived row. Guess: from the name and
 * its neighbours in the flow (the drafts dropped before it); no body anywhere.
 */
@Suppress("UNCHECKED_CAST")
internal fun ChatViewModel.removeScopedWorkspaceStatusesForTask(taskId: String) {
    val found = Ref.BooleanRef()
    groupedState.update { ThreadRemovalUpdate(found, taskId, 2)(it) as GroupedListState<ConversationThread> }
    projectListState.update { ThreadRemovalUpdate(found, taskId, 3)(it) as ProjectListState }
}

/**
 * A delete's two steps: the sheet's delete (kind 14) closes the sheet and asks to confirm; the
 * confirmation (15: a voice conversation, 16: a thread, deleted on the service) deletes and closes the dialog.
 */
class DialogConfirmAction private constructor(
    private val viewModel: TaskListViewModel?,
    private val target: Any?,
    private val selectedThreadState: MutableState<ThreadPreview?>?,
    private val confirmState: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    constructor(
        preview: ThreadPreview,
        selectedThreadState: MutableState<ThreadPreview?>,
        environmentDelete: Boolean,
        deletingThreadState: MutableState<ConversationThread?>,
        kind: Int,
    ) : this(null, preview, selectedThreadState, deletingThreadState, kind)

    constructor(viewModel: TaskListViewModel, target: Any, confirmState: MutableState<*>, kind: Int) :
        this(viewModel, target, null, confirmState, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (val value = target) {
            is ThreadPreview -> {
                selectedThreadState?.value = null
                (confirmState as MutableState<Any?>).value = value.thread
            }
            is VoiceHistoryConversation -> {
                viewModel?.removeVoiceConversation(value.id)
                (confirmState as MutableState<Any?>).value = null
            }
            is ConversationThread -> {
                viewModel?.deleteThread(value)
                (confirmState as MutableState<Any?>).value = null
            }
        }
    }
}

/** A rename dialog's save: a voice conversation (6), a list item (7) or a thread (8) takes the new name. */
class RenameCallback(private val viewModel: TaskListViewModel, private val target: Any, private val kind: Int) : (String) -> Unit {
    override fun invoke(name: String) {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        when (val value = target) {
            is VoiceHistoryConversation -> viewModel.renameVoiceConversation(value.id, trimmed)
            is items.RenameTarget -> viewModel.replaceThread(value.item.copy(title = trimmed))
            is ConversationThread -> viewModel.renameThread(value, trimmed)
        }
    }
}

// ---- Composables ----

/**
 * The list's header: the title (the workspace's name, none while it has none), the environment button (the picked
 * [environmentName], else its prompt), the archive toggle, the scopes and the refresh.
 */
@Composable
fun TaskListHeader(
    showTitle: Boolean,
    scope: SessionScope,
    sort: SessionSort,
    workspace: AlnevioWorkspace,
    scopes: List<*>,
    searchQuery: String,
    isSearching: Boolean,
    onScopeChange: (SessionScope) -> Unit,
    onHeaderAction: (Any?) -> Unit,
    showArchived: Boolean,
    onRefresh: () -> Unit,
    onMenuClick: () -> Unit,
    onEnvironmentClick: (() -> Unit)?,
    archivedMode: Boolean,
    onSearchToggle: (() -> Unit)? = null,
    onSearchQuery: (String) -> Unit = {},
    onOpenArchive: (() -> Unit)? = null,
    onSortChange: ((SessionSort) -> Unit)? = null,
    environmentName: String? = null,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onMenuClick) { Text(stringResource(R.string.task_list_menu), color = AppTheme.colors.textPrimary) }
            if (showTitle) {
                val title = if (archivedMode || showArchived) stringResource(R.string.archive_title) else workspace.displayName
                if (title.isNotEmpty()) Text(title, color = AppTheme.colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Row {
                if (onEnvironmentClick != null) {
                    TextButton(onClick = onEnvironmentClick) { Text(environmentName ?: stringResource(R.string.choose_environment_title)) }
                }
                if (onSearchToggle != null) {
                    TextButton(onClick = onSearchToggle) { Text(stringResource(R.string.task_list_search)) }
                }
                if (onOpenArchive != null) {
                    TextButton(onClick = onOpenArchive) { Text(stringResource(R.string.task_list_archived)) }
                }
                // The sort button opens the sort menu (TaskListComposable, variant 1):
                // one item per sort, the current one checked; a pick closes the menu and hands the sort on.
                if (onSortChange != null) {
                    val sortOpen = remember { mutableStateOf(false) }
                    Box {
                        TextButton(onClick = { sortOpen.value = true }, modifier = Modifier.testTag("taskList.sort")) {
                            Text(stringResource(R.string.tasks_sort_by))
                        }
                        DropdownMenu(expanded = sortOpen.value, onDismissRequest = { sortOpen.value = false }) {
                            val pick: (SessionSort) -> Unit = { picked -> onSortChange(picked) }
                            val menu = remember(sort, onSortChange) {
                                TaskListComposable(SessionSort.values().toList(), null, false, null, sort, pick, sortOpen)
                            }
                            menu(null, null, 0)
                        }
                    }
                }
                TextButton(onClick = onRefresh) { Text(stringResource(R.string.task_list_refresh)) }
            }
        }
        // While searching, the query field; the list shows the tasks whose title holds the query.
        if (isSearching) {
            TextField(
                value = searchQuery,
                onValueChange = onSearchQuery,
                modifier = Modifier.fillMaxWidth().testTag("taskList.search"),
                placeholder = { Text(stringResource(R.string.task_list_search)) },
                singleLine = true,
            )
        }
        if (scopes.size > 1) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                scopes.filterIsInstance<SessionScope>().forEach { item ->
                    FilterChip(
                        selected = item == scope,
                        onClick = { onScopeChange(item) },
                        label = { Text(ChatViewModel.scopeLabel(item)) },
                    )
                }
            }
        }
    }
}

/** The environment picker: the view model's environments; a tap picks one, the overflow action renames or deletes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EnvironmentPickerSheet(
    viewModel: TaskListViewModel,
    now: Instant,
    onDismiss: () -> Unit,
    onEnvironmentAction: (Any?, Any?) -> Unit,
    selectedEnvironmentId: String?,
    overlayContent: @Composable () -> Unit,
    onPick: (Any?) -> Unit,
) {
    val environments by viewModel.environmentList.collectAsState()
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppTheme.colors.surface) {
        Text(
            stringResource(R.string.choose_environment_title),
            Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            color = AppTheme.colors.textPrimary,
        )
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 480.dp)) {
            items(environments, key = { it.id }) { environment ->
                val selected = environment.id == selectedEnvironmentId
                Row(
                    Modifier.fillMaxWidth()
                        .combinedClickable(
                            onClick = { onPick(environment) },
                            onLongClick = { onEnvironmentAction(environment, now) },
                        )
                        .background(if (selected) AppTheme.colors.highlightBackground else Color.Transparent)
                        .semantics { this.selected = selected }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                ) {
                    Text(environment.name, color = AppTheme.colors.textPrimary)
                }
            }
        }
        overlayContent()
    }
}

/** The filter dialog: the filter bar's keys are chosen on the chips; the dialog only closes. */
@Composable
fun FilterDialog(onDismiss: () -> Unit) {
    ConfirmationDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.task_list_filters),
        text = stringResource(R.string.task_list_filters_hint),
        confirmText = stringResource(R.string.common_close),
        onConfirm = onDismiss,
    )
}

/** The filter chips: a tap picks a chip, a long press opens its menu; a trailing chip opens the dialog. */
@Composable
fun FilterChipRow(
    chips: List<*>,
    selectedKey: String,
    onChipClick: (Any?) -> Unit,
    onChipMenu: (Any?) -> Unit,
    showFilterBar: Boolean,
    isAllSessions: Boolean,
    showCount: Boolean,
    onOpenFilters: (() -> Unit)?,
    modifier: Modifier,
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        chips.forEach { chip ->
            val key = chip.toString()
            FilterChip(
                selected = key == selectedKey || (isAllSessions && selectedKey.isEmpty()),
                onClick = { onChipClick(chip) },
                label = { Text(if (showCount && chip is Collection<*>) "$key (${chip.size})" else key) },
                modifier = Modifier.combinedClickable(onClick = { onChipClick(chip) }, onLongClick = { onChipMenu(chip) }),
            )
        }
        if (onOpenFilters != null) {
            FilterChip(selected = false, onClick = onOpenFilters, label = { Text(stringResource(R.string.task_list_filters)) })
        }
    }
}

/** The reconnect banner: its text and a tap that reconnects. */
@Composable
fun ReconnectBanner(modifier: Modifier?, text: String, onClick: () -> Unit) {
    Box(
        (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            .background(AppTheme.colors.warning.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).padding(12.dp),
    ) {
        Text(text, color = AppTheme.colors.textPrimary)
    }
}

/** A notice banner: its sheet's title; a tap opens the sheet. */
@Composable
fun NoticeBanner(kind: SheetKind, onClick: () -> Unit, modifier: Modifier?) {
    Box(
        (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            .background(AppTheme.colors.info.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).padding(12.dp),
    ) {
        Text(kind.title, color = AppTheme.colors.textPrimary)
    }
}

/** The notice sheet of [kind]: its title and message. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NoticeSheet(kind: SheetKind, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppTheme.colors.surface) {
        Column(Modifier.padding(20.dp)) {
            Text(kind.title, color = AppTheme.colors.textPrimary)
            Spacer(Modifier.height(8.dp))
            Text(kind.message, color = AppTheme.colors.textSecondary)
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) }
        }
    }
}

/** The pending dialog: how many sessions are still asked for; confirm drops them. */
@Composable
fun PendingItemsDialog(pendingItems: List<*>, now: Instant, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    ConfirmationDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.task_list_pending_title),
        text = pendingItems.joinToString("\n") { it.toString() },
        confirmText = stringResource(R.string.action_delete),
        onConfirm = onConfirm,
        dismissText = stringResource(R.string.msg_cancel),
        onDismiss = onDismiss,
        destructive = true,
    )
}

/** The embedded list's bottom bar: a new-task button; it reports its measured height. */
@Composable
fun TaskListBottomBar(
    viewModel: TaskListViewModel,
    archivedMode: Boolean,
    onOpenTask: (Any?) -> Unit,
    onHeight: (Dp) -> Unit,
    modifier: Modifier,
    compact: Boolean,
    enabled: Boolean,
) {
    val density = LocalDensity.current
    Row(
        modifier.fillMaxWidth().background(AppTheme.colors.surface)
            .onSizeChanged { with(density) { onHeight(it.height.toDp()) } }
            .padding(horizontal = 16.dp, vertical = if (compact) 6.dp else 12.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        if (!archivedMode) {
            TextButton(onClick = { viewModel.select(null); onOpenTask(null) }, enabled = enabled) {
                Text(stringResource(R.string.task_list_new_task))
            }
        }
    }
}

/** The host's bottom panel under the list; it reports its measured height. */
@Composable
fun BottomPanel(
    panel: @Composable () -> Unit,
    expanded: Boolean,
    compact: Boolean,
    onHeight: (Dp) -> Unit,
    modifier: Modifier,
) {
    val density = LocalDensity.current
    Box(
        modifier.fillMaxWidth()
            .then(if (expanded) Modifier else Modifier.heightIn(max = if (compact) 72.dp else 92.dp))
            .onSizeChanged { with(density) { onHeight(it.height.toDp()) } },
    ) {
        panel()
    }
}

/** A thread's actions: archive, rename, share, disconnect and delete; a missing handler hides its row. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThreadActionsSheet(
    preview: ThreadPreview,
    now: Instant,
    isPending: Boolean,
    onArchive: (() -> Unit)?,
    onRename: () -> Unit,
    onShare: () -> Unit,
    onDisconnect: (() -> Unit)?,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
    onPin: (() -> Unit)? = null,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = modifier, containerColor = AppTheme.colors.surface) {
        Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            Text(threadDisplayTitle(preview.thread), color = AppTheme.colors.textPrimary, maxLines = 2)
            Spacer(Modifier.height(8.dp))
            val enabled = !isPending
            if (onPin != null) SheetAction(stringResource(if (preview.thread.isPinned) R.string.action_unpin else R.string.action_pin), enabled, onPin)
            if (onArchive != null) SheetAction(stringResource(R.string.action_archive), enabled, onArchive)
            SheetAction(stringResource(R.string.action_rename), enabled, onRename)
            SheetAction(stringResource(R.string.task_list_share), enabled, onShare)
            if (onDisconnect != null) SheetAction(stringResource(R.string.task_list_disconnect), enabled, onDisconnect)
            SheetAction(stringResource(R.string.action_delete), enabled, onDelete, AppTheme.colors.error)
        }
    }
}

@Composable
private fun SheetAction(label: String, enabled: Boolean, onClick: () -> Unit, color: Color = Color.Unspecified) {
    TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Text(label, color = if (color == Color.Unspecified) AppTheme.colors.textPrimary else color, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * The list itself, under pull to refresh: the pinned threads, then [listData]'s threads by date
 * group (a collapsed group shows its header only), with the error, load-more and empty states. A
 * tap opens a thread, a long press opens its actions sheet. Shares asked for on the view model go
 * out through the system share sheet.
 */
class TaskListBody(
    val modifier: Modifier,
    val onRefresh: () -> Unit,
    val pullToRefreshState: PullToRefreshState,
    val isRefreshing: MutableState<Boolean>,
    val isEmbedded: Boolean,
    val selectedThreadState: MutableState<ThreadPreview?>,
    val view: View,
    val viewModel: TaskListViewModel,
    val onThreadClick: (Any?) -> Unit,
    val refreshTimestamp: Long,
    val secondaryFilterSelection: FilterSelection,
    val scrollBehaviorState: State<*>,
    val showThreadPreviews: Boolean,
    val isSelectionMode: Boolean,
    val showEnvironmentBadges: Boolean,
    val showRepositoryNames: Boolean,
    val onOpenTask: (Any?) -> Unit,
    val showFilterChips: Boolean,
    val topBanner: TopBanner,
    val showBottomBar: Boolean,
    val scopeState: MutableState<SessionScope>,
    val showArchivedState: MutableState<Boolean>,
    val bottomBarHeight: MutableState<Dp>,
    val allowReorder: Boolean,
    val pendingItems: List<*>,
    val showPendingDialog: MutableState<Boolean>,
    val showPendingBadge: Boolean,
    val notices: NoticeGroup?,
    val pinnedThreads: List<*>,
    val listData: TaskListData,
    val bannerSlot: BannerSlot,
    val pinnedCollapsed: Boolean,
    val collapsedSectionsState: MutableState<Set<String>>,
    val onEnvironmentSelected: ((Any?) -> Unit)?,
    val onEnvironmentAction: (Any?, Any?) -> Unit,
    val now: Instant,
    val listState: LazyListState,
    val listError: TaskListError,
    val isLoadingMore: Boolean,
    val canLoadMore: Boolean,
    val isEmptyState: Boolean,
    val showOnboarding: Boolean,
    val isOffline: Boolean,
    val isPremium: Boolean,
    val listConfig: TaskListConfig,
    val groupByRecent: Boolean,
    val dateGroups: List<ThreadBucket>,
    val collapsedDateGroups: Set<ThreadBucket>,
    val columnCount: Int,
    val sortState: MutableState<SessionSort>,
    val expandedThreadState: MutableState<*>,
    val highlightedThreadState: MutableState<*>,
    val selectedEnvironmentState: MutableState<EnvironmentSelection?>,
    val isSearching: MutableState<Boolean>,
    val loadState: MutableState<ListLoadState>,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Scrolled to the list's end while the server has more: the next page loads. The list is laid out with its
        // threads first (its headers come on top of them), so a layout from before they came in counts for nothing.
        val threadCount = rememberUpdatedState(listData.threads.size)
        val atEnd by remember(listState) {
            derivedStateOf {
                val info = listState.layoutInfo
                info.totalItemsCount > threadCount.value && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 1
            }
        }
        LaunchedEffect(atEnd, canLoadMore, listData.threads.size) { if (atEnd && canLoadMore) viewModel.loadMoreThreads() }
        LaunchedEffect(viewModel) {
            viewModel.shareRequests.collect { thread ->
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, threadDisplayTitle(thread))
                view.context.startActivity(Intent.createChooser(send, null))
            }
        }
        val bottomPadding = LocalBottomPadding.current?.value ?: 0.dp
        val pinned = pinnedThreads.filterIsInstance<ConversationThread>()
        val pinnedIds = pinned.map { it.id }.toSet()
        val rest = listData.threads.filterNot { it.id in pinnedIds }
        // The automation section over the graph's AutomationHomeViewModel (collapsed key "automation"); its
        // rows open as the listed threads do.
        val automation = rememberAutomationHomeSection(
            ScopeUtils.isOnlineOnly(scopeState.value), "automation" in collapsedSectionsState.value,
        ) { val current = collapsedSectionsState.value; viewModel.setCollapsedSections(if ("automation" in current) current - "automation" else current + "automation") }
        val listed = rest + automation.threads.filterIsInstance<ConversationThread>()
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = onRefresh,
            modifier = modifier.fillMaxSize(),
            state = pullToRefreshState,
        ) {
            // The dated sections draw through the ThreadListContent, each thread as
            // this list's own row (LocalTaskRowContent).
            val taskRow: @Composable (ConversationThread) -> Unit = { ThreadRow(it) }
            CompositionLocalProvider(LocalTaskRowContent provides taskRow) {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = bottomPadding + 16.dp),
            ) {
                bannerSlot.current?.let { banner -> item(key = "banner") { banner() } }
                notices?.items?.forEachIndexed { index, line ->
                    item(key = "notice_$index") { Text(line, Modifier.padding(horizontal = 20.dp, vertical = 4.dp), color = AppTheme.colors.textSecondary) }
                }
                if (pinned.isNotEmpty()) {
                    item(key = "pinned") { SectionHeader("pinned", stringResource(R.string.tasks_section_pinned)) }
                    if (!pinnedCollapsed) items(pinned, key = { "pinned_" + it.id }) { ThreadRow(it) }
                }
                val grouped = rest.groupBy { dateGroupOf(it, now, groupByRecent) }
                val sections = dateGroups.mapNotNull { group ->
                    grouped[group]?.takeIf { it.isNotEmpty() }?.let { threads -> HomeDateSection(group, group.name, threads.map(::TaskItem)) }
                }
                if (listError.message.isNotEmpty()) {
                    item(key = "error") { Text(listError.message, Modifier.padding(20.dp), color = AppTheme.colors.error) }
                }
                if (isEmptyState && pinned.isEmpty() && rest.isEmpty()) {
                    item(key = "empty") {
                        Text(
                            stringResource(if (isOffline) R.string.chat_connection_disconnected else R.string.task_list_empty),
                            Modifier.padding(20.dp),
                            color = AppTheme.colors.textSecondary,
                        )
                    }
                }
                // The STATUS sort draws the status list (StatusTaskListContent's
                // toContent): one group per home status section, the listed threads by their status; the pinned rows
                // stay above, and no automation section is drawn (an empty one). Other sorts draw the dated sections.
                if (sortState.value == SessionSort.STATUS) {
                    val statusGroups = HomeSessionFilter.values().mapNotNull { status ->
                        rest.filter { it.homeFilter() == status }.takeIf { it.isNotEmpty() }?.let { GroupedListSection(status, it) }
                    }
                    val statusState = StatusTaskListState(
                        automation = automation,
                        collapsedKeys = collapsedSectionsState.value, pinnedThreads = emptyList(), pinnedVoiceConversations = emptyList(),
                        pinnedOrderedSessionIDs = emptyList(), activeContextVoiceConversationId = null, isPinnedCollapsed = pinnedCollapsed,
                        sections = statusGroups, scope = scopeState.value,
                    )
                    val statusActions = StatusTaskListActions(
                        onToggleSection = { key ->
                            val current = collapsedSectionsState.value
                            viewModel.setCollapsedSections(if (key in current) current - key else current + key)
                        },
                        onTogglePinned = {}, onVoiceConversationClick = null, onVoiceConversationContextMenuRequest = null,
                        onThreadClick = { id -> listed.firstOrNull { it.id == id }?.let(onThreadClick) },
                        onThreadContextMenuRequest = { id, _ ->
                            rest.firstOrNull { it.id == id }?.let { if (!isSelectionMode) selectedThreadState.value = ThreadPreview(it) }
                        },
                        onLoadMore = { if (canLoadMore) viewModel.loadMoreThreads() },
                    )
                    statusState.toContent(
                        statusActions, now, highlightedThreadState.value as? String, emptyList(), statusGroups, pinned.isNotEmpty(),
                    )(this)
                } else if (sortState.value == SessionSort.PROJECT) {
                    // The PROJECT sort draws the project list (ProjectListContent):
                    // one section per project the listed threads name (their projectName; none: one unnamed section).
                    val emptyAutomation = automation
                    val projectSections = rest.groupBy { it.projectName.orEmpty() }.map { (name, threads) ->
                        ProjectSectionState(key = LogicalKey(name, ProjectKind.WORKSPACE, name, null), threads = threads, hasMore = false)
                    }
                    val toggleSection: (String) -> Unit = { key ->
                        val current = collapsedSectionsState.value
                        viewModel.setCollapsedSections(if (key in current) current - key else current + key)
                    }
                    val openThread: (String) -> Unit = { id -> listed.firstOrNull { it.id == id }?.let(onThreadClick) }
                    val projectState = ProjectTaskListState(
                        emptyAutomation, collapsedSectionsState.value.toMutableSet(), emptyList(), mutableListOf(), emptyList(),
                        pinnedCollapsed, projectSections, emptyList(), false, false, null,
                    )
                    val projectActions = ProjectTaskListActions(
                        onToggleSection = toggleSection, onTogglePinned = { toggleSection("pinned") }, onThreadClick = { onThreadClick(it) },
                        onThreadContextMenuRequest = { thread, _ -> if (!isSelectionMode) selectedThreadState.value = ThreadPreview(thread) },
                        onVoiceConversationClick = null, onVoiceConversationContextMenuRequest = null,
                        onLoadMoreSection = { if (canLoadMore) viewModel.loadMoreThreads() },
                        onLoadMoreProjects = { if (canLoadMore) viewModel.loadMoreThreads() }, onRetry = onRefresh,
                    )
                    ProjectListContent(
                        projectState, projectActions.onTogglePinned, now, openThread, "",
                        { id, _ -> rest.firstOrNull { it.id == id }?.let { if (!isSelectionMode) selectedThreadState.value = ThreadPreview(it) } },
                        {}, { _, _ -> }, "", emptyList(), emptyAutomation, projectSections, onRefresh, emptyMap(), projectActions,
                        { if (canLoadMore) viewModel.loadMoreThreads() }, { if (canLoadMore) viewModel.loadMoreThreads() },
                    )(this)
                } else
                ThreadListContent(
                    sections = emptyList(), expanded = !pinnedCollapsed, onRetry = {}, lastUpdated = now,
                    onItemClick = { id -> listed.firstOrNull { it.id == id }?.let(onThreadClick) },
                    selectedId = highlightedThreadState.value as? String ?: "", onAction = { _, _ -> },
                    // The pinned rows are drawn above, under the header that collapses them.
                    pinnedThreads = emptyList(), onPin = {}, onOpen = { _, _ -> }, query = "", filters = emptyList(),
                    items = automation.threads.filterIsInstance<ConversationThread>().map(::TaskItem), theme = PinnedState(automation), scope = sortState.value, entries = sections,
                    isLoadingMore = isLoadingMore && canLoadMore,
                    moreInfo = TaskListActions(if (canLoadMore) ({ viewModel.loadMoreThreads() }) else null),
                    showLeadingGap = pinned.isNotEmpty(), collapsedSections = collapsedDateGroups,
                    headerContent = { section ->
                        val dated = section as HomeDateSection
                        SectionHeader("date:" + dated.kind.name, dated.title)
                    },
                )
            }
            }
        }
    }

    /**
     * A section's header: a tap collapses or expands it (its key in the collapsed set). As in
     * TaskListContent.updateCollapsedDateGroups, the new set goes to the view model, whose sections
     * the host hands back through collapsedSectionsState.
     */
    @Composable
    private fun SectionHeader(key: String, title: String) {
        Text(
            title,
            Modifier.fillMaxWidth()
                .clickable {
                    val current = collapsedSectionsState.value
                    viewModel.setCollapsedSections(if (key in current) current - key else current + key)
                }
                .padding(horizontal = 20.dp, vertical = 8.dp),
            color = AppTheme.colors.textSecondary,
        )
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun ThreadRow(thread: ConversationThread) {
        val highlighted = highlightedThreadState.value == thread.id
        Column(
            Modifier.fillMaxWidth()
                .background(if (highlighted) AppTheme.colors.highlightBackground else Color.Transparent)
                .combinedClickable(
                    onClick = { onThreadClick(thread) },
                    onLongClick = { if (!isSelectionMode) selectedThreadState.value = ThreadPreview(thread) },
                )
                .padding(horizontal = 20.dp, vertical = 10.dp),
        ) {
            Text(threadDisplayTitle(thread), color = AppTheme.colors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (showThreadPreviews && listConfig.showSummary && thread.summary.isNotBlank()) {
                Text(thread.summary, color = AppTheme.colors.textSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            val details = listOfNotNull(
                thread.deviceName.takeIf { listConfig.showDevice && it.isNotBlank() },
                thread.environmentName.takeIf { showEnvironmentBadges },
                thread.projectName.takeIf { showRepositoryNames },
            )
            if (details.isNotEmpty()) {
                Row {
                    Text(details.joinToString(" · "), color = AppTheme.colors.textTertiary, maxLines = 1)
                    Spacer(Modifier.width(4.dp))
                }
            }
        }
    }
}

/** The environment picked for a new task, as the list's picker reads it. */
val EnvironmentSelection.environment: RemoteEnvironment? get() = selectedEnvironment
