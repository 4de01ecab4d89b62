package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.model.ConversationThread
import com.alnevio.mobile.domain.entities.RemoteDevice
import com.alnevio.mobile.R
import app.model.SessionScope
import app.model.SessionSort
import app.model.VoiceHistoryConversation
import app.telemetry.LoadResult
import app.telemetry.LoadState2
import app.telemetry.TaskListRenderSnapshot
import java.time.Instant
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// The sessions screen's state and views that the SessionsContent (the
// sessions list body, which ComposeContentWrapper puts in its pull-to-refresh box) reads and draws. Written from
// SessionsContent's calls; the layouts are plain guesses.

/** The task a row's long press picked (its menu's subject): its id, and its thread where the row had it. */
class TaskSelection(val task: SelectedTask)

data class SelectedTask(val id: String, val thread: ConversationThread?)

/** The session the list shows as open. */
class SessionSelection(val session: ConversationThread)

/**
 * The project list's sections as the sessions body reads them: the [ProjectSectionState]s, the list's
 * error, its next page (the body hands the third value on where [ProjectTaskListState] has hasMoreProjects), that
 * page loading, and the first load.
 */
internal data class ProjectSectionsState(
    val sections: List<ProjectSectionState> = emptyList(),
    val error: ErrorMessage? = null,
    val isRefreshing: Boolean = false,
    val isAppending: Boolean = false,
    val isLoading: Boolean = false,
) {
    companion object {
        /** The view model's project list ([ProjectListState]) in the body's shape. */
        fun of(state: ProjectListState): ProjectSectionsState = ProjectSectionsState(
            state.threads, null, state.hasMoreProjects, state.isLoadingMoreProjects, state.isInitialLoading,
        )
    }
}

/** A project section's rows, child sections (none) and page load, as the sessions body reads them. */
internal val ProjectSectionState.sessions: List<*> get() = threads + voiceConversations
internal val ProjectSectionState.children: List<ProjectSectionState> get() = emptyList()
internal val ProjectSectionState.isLoading: Boolean get() = isLoadingMore

/** The date list's sessions, pinned ones apart, its paging and its load state. */
data class DateSessionsState(
    val sessions: List<*> = emptyList<Any>(),
    val pinnedSessions: List<*> = emptyList<Any>(),
    val canLoadMore: Boolean = false,
    val showFooter: Boolean = false,
    val error: ErrorMessage? = null,
    val isLoading: Boolean = false,
)

/**
 * The project list's model in the body's call form (SessionsContent's `ProjectListState`, 11 values; the view model's
 * list state is another class): the [ProjectTaskListState] (automation, collapsed keys, pinned threads,
 * voice conversations and order, pinned fold, sections, managed devices, more projects, loading them, error).
 */
@Suppress("UNCHECKED_CAST")
internal fun ProjectListState(
    automation: AutomationHomeSection, collapsedKeys: Set<*>, pinnedThreads: List<ConversationThread>,
    pinnedVoiceConversations: List<VoiceHistoryConversation>, pinnedOrderedSessionIDs: List<String>, isPinnedCollapsed: Boolean,
    sections: List<ProjectSectionState>, managedDevices: List<*>, hasMoreProjects: Boolean, isLoadingMoreProjects: Boolean,
    error: ErrorMessage?,
): ProjectTaskListState = ProjectTaskListState(
    automation, (collapsedKeys as Set<String>).toMutableSet(), pinnedThreads, pinnedVoiceConversations.toMutableList<Any?>(),
    pinnedOrderedSessionIDs, isPinnedCollapsed, sections, managedDevices.filterIsInstance<RemoteDevice>(), hasMoreProjects,
    isLoadingMoreProjects, error,
)

/**
 * The project list's callbacks in the body's call form (SessionsContent's `ProjectListActions`): the
 * [ProjectTaskListActions] (section fold, pinned fold, thread click and menu, voice click and menu, a section's and
 * the list's next page, retry).
 */
@Suppress("UNCHECKED_CAST")
internal fun ProjectListActions(
    onToggleSection: Function1<*, *>, onTogglePinned: Function0<*>, onThreadClick: Function1<*, *>, onThreadMenu: Function2<*, *, *>,
    onVoiceClick: Function1<*, *>, onVoiceMenu: Function2<*, *, *>, onLoadMoreSection: Function1<*, *>,
    onLoadMoreProjects: Function0<*>, onRetry: Function0<*>,
): ProjectTaskListActions = ProjectTaskListActions(
    onToggleSection as (String) -> Unit, { onTogglePinned.invoke() }, onThreadClick as (ConversationThread) -> Unit,
    onThreadMenu as (ConversationThread, app.graphics.Bounds) -> Unit, onVoiceClick as (VoiceHistoryConversation) -> Unit,
    onVoiceMenu as (VoiceHistoryConversation, app.graphics.Bounds) -> Unit, onLoadMoreSection as (String) -> Unit,
    { onLoadMoreProjects.invoke() }, { onRetry.invoke() },
)

/** The pinned list's threads, voice conversations and their order, as the sessions body names them. */
internal val PinnedListState.primary: List<ConversationThread> get() = threads
internal val PinnedListState.secondary: List<VoiceHistoryConversation> get() = voiceConversations
internal val PinnedListState.tertiary: List<String> get() = orderedSessionIDs

/**
 * The status list's state in the body's call form (SessionsContent's `StatusListState`): the
 * [StatusTaskListState], its collapsed keys being the body's expanded-keys state and its pinned fold the wrapper's flag.
 */
@Suppress("UNCHECKED_CAST")
internal fun StatusListState(
    automation: AutomationHomeSection, collapsedKeys: Set<*>, pinnedThreads: List<ConversationThread>,
    pinnedVoice: List<VoiceHistoryConversation>, pinnedOrderedIds: List<String>, activeVoiceId: String?,
    isPinnedCollapsed: Boolean, sections: List<GroupedListSection<*>>, scope: Any?,
): StatusTaskListState = StatusTaskListState(
    automation, collapsedKeys as Set<String>, pinnedThreads, pinnedVoice, pinnedOrderedIds, activeVoiceId, isPinnedCollapsed,
    sections as List<GroupedListSection<ConversationThread>>, scope as SessionScope,
)

/**
 * The status list's callbacks in the body's call form (SessionsContent's `StatusListActions`): the
 * [StatusTaskListActions] (section fold, pinned fold, voice click and menu, thread click and menu, a group's next page).
 */
@Suppress("UNCHECKED_CAST")
internal fun StatusListActions(
    onToggleSection: Function1<*, *>, onTogglePinned: Function0<*>, onVoiceClick: Function1<*, *>, onVoiceMenu: Function2<*, *, *>,
    onThreadClick: Function1<*, *>, onThreadMenu: Function2<*, *, *>, onLoadMore: Function1<*, *>,
): StatusTaskListActions = StatusTaskListActions(
    onToggleSection as (String) -> Unit, { onTogglePinned.invoke() }, onVoiceClick as (String) -> Unit,
    onVoiceMenu as (String, ThreadContextMenuRequest) -> Unit, onThreadClick as (String) -> Unit,
    onThreadMenu as (String, ThreadContextMenuRequest) -> Unit, onLoadMore as (SessionItem) -> Unit,
)

/**
 * The date list's callbacks in the body's call form (SessionsContent's `DateListActions`): the
 * [DateTaskListActions] (next page, pinned fold, thread click, voice click, thread menu, section fold, voice menu).
 */
@Suppress("UNCHECKED_CAST")
internal fun DateListActions(
    loadMore: Function0<*>?, onTogglePinned: Function0<*>, onThreadClick: Function1<*, *>, onVoiceClick: Function1<*, *>,
    onThreadMenu: Function2<*, *, *>, onToggleSection: Function1<*, *>, onVoiceMenu: Function2<*, *, *>,
): DateTaskListActions = DateTaskListActions(
    loadMore?.let { { it.invoke() } }, { onTogglePinned.invoke() }, onThreadClick as (String) -> Unit,
    onVoiceClick as (String) -> Unit, onThreadMenu as (String, Any?) -> Unit, onToggleSection as (String) -> Unit,
    onVoiceMenu as (String, Any?) -> Unit,
)

/** The status list's groups, its first load, and the groups that hold sessions. */
internal val GroupedListState<*>.groups: List<GroupedListSection<*>> get() = sections
internal val GroupedListState<*>.isLoading: Boolean get() = isInitialLoading
internal val GroupedListSection<*>.sessions: List<*> get() = threads
internal fun GroupedListState<*>.visibleGroups(): List<GroupedListSection<*>> = sections.filter { it.threads.isNotEmpty() || it.loading }

/** A session's title: a thread's display title, a voice conversation's title, else its id. */
private fun sessionTitle(session: Any?): String = when (session) {
    is ConversationThread -> threadDisplayTitle(session)
    is VoiceHistoryConversation -> session.title?.takeIf { it.isNotBlank() } ?: session.id
    else -> session.toString()
}

private fun sessionId(session: Any?): String? = when (session) {
    is ConversationThread -> session.id
    is VoiceHistoryConversation -> session.id
    else -> null
}

/** Groups the sessions of the date and other lists. */
object SessionGrouper {
    /** The pinned sessions under their own header, then each date bucket's sessions under its header. */
    fun groupByDate(sessions: List<*>, pinned: List<*>, now: Instant): List<Any?> {
        val pinnedIds = pinned.mapNotNull(::sessionId).toSet()
        val rest = sessions.filter { sessionId(it) !in pinnedIds }
        val out = ArrayList<Any?>()
        if (pinned.isNotEmpty()) { out.add(SessionHeader("pinned")); out.addAll(pinned) }
        rest.groupBy { if (it is ConversationThread) dateGroupOf(it, now, false).name else ThreadBucket.EARLIER.name }
            .forEach { (bucket, items) -> out.add(SessionHeader(bucket)); out.addAll(items) }
        return out
    }

    /** The sessions by project or by status (date falls back to the date buckets), in first-seen order. */
    fun groupBy(sessions: List<*>, sort: SessionSort, now: Instant): Map<String, List<Any?>> = sessions.groupBy { session ->
        val thread = session as? ConversationThread
        when (sort) {
            SessionSort.PROJECT -> thread?.projectName ?: ""
            SessionSort.STATUS -> thread?.status?.toString() ?: ""
            SessionSort.DATE -> thread?.let { dateGroupOf(it, now, false).name } ?: ThreadBucket.EARLIER.name
        }
    }

    /** Each group's header followed by its sessions. */
    fun flatten(groups: Map<String, List<Any?>>): List<Any?> = groups.flatMap { (key, items) -> listOf(SessionHeader(key)) + items }
}

/** A group's header row in a flattened session list. */
data class SessionHeader(val title: String)

/** The project chips above the list: a chip per project, and a clear chip while one is picked. */
object SessionChips {
    @Composable
    fun chipRow(projects: List<*>, onClear: Function0<*>, modifier: Modifier) {
        Row(modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            projects.forEach { project -> FilterChip(true, { onClear.invoke() }, { Text(project.toString()) }) }
        }
    }
}

/** The list's notice when nothing is listed and a notice is due. */
object NoticeViews {
    @Composable
    fun notice(modifier: Modifier) {
        Box(modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
            Text(androidx.compose.ui.res.stringResource(R.string.sessions_notice), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** The sessions screen's views and state readers. */
object SessionsScreen {
    /** The screen's local (the list's context) that the body reads through ScreenContextLocal. */
    val screenLocal get() = app.ui.ScreenContextLocal.local

    fun statusFilter(state: MutableState<*>): Any? = state.value

    fun dateState(state: MutableState<*>): DateSessionsState = state.value as DateSessionsState

    fun grouping(state: MutableState<*>): SessionSort = state.value as SessionSort

    /**
     * The list drawn for [outcome]: once it is laid out, the render of [state]'s snapshot (when its result is this
     * outcome) is timed from [renderTime] to the next frame and handed to [report].
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun renderTracking(state: LoadState2, outcome: LoadResult, renderTime: Long, report: Function2<*, *, *>): Modifier {
        val shownGeneration = remember { mutableStateOf<Long?>(null) }
        val snapshot = state.snapshot
        LaunchedEffect(snapshot, shownGeneration.value) {
            SessionDurationReporter(snapshot, outcome, report as (TaskListRenderSnapshot, Long) -> Unit, renderTime, shownGeneration).report()
        }
        return Modifier.onGloballyPositioned { if (snapshot != null && snapshot.result == outcome) shownGeneration.value = snapshot.generation }
    }

    @Composable
    fun errorPane(modifier: Modifier, message: String, onRetry: Function0<*>) {
        Column(modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(message, color = MaterialTheme.colorScheme.error)
            TextButton({ onRetry.invoke() }) { Text(androidx.compose.ui.res.stringResource(R.string.retry)) }
        }
    }

    @Composable
    fun errorView(modifier: Modifier, message: String, onRetry: Function0<*>) = errorPane(modifier, message, onRetry)

    @Composable
    fun loadingView(modifier: Modifier) {
        Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    /** Placeholder rows while the list's first page loads, with a spinner under them when asked. */
    @Composable
    fun skeletonList(state: LazyListState, showSpinner: Boolean, modifier: Modifier, isSelectionMode: Boolean) {
        LazyColumn(modifier.fillMaxSize(), state = state, userScrollEnabled = !isSelectionMode) {
            items(6) { Box(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 20.dp, vertical = 8.dp)) }
            if (showSpinner) item { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
        }
    }

    @Composable
    private fun Header(title: String, onClick: () -> Unit) {
        Text(title, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 8.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    /**
     * The project list: the project task list ([ProjectListContent]: pinned sessions, automation
     * section, project sections with their more buttons, the list's error and next page). Its rows hand on ids: a
     * thread's or voice conversation's id is looked up in the list to reach [actions]; the open task or session is
     * highlighted.
     */
    @Composable
    internal fun projectList(
        state: ProjectTaskListState, actions: ProjectTaskListActions, now: Instant, taskId: String?, sessionId: String?,
        listState: LazyListState, modifier: Modifier,
    ) {
        val threads = state.pinnedThreads + state.sections.flatMap { it.threads }
        val voices = (state.pinnedVoiceConversations + state.sections.flatMap { it.voiceConversations }).filterIsInstance<VoiceHistoryConversation>()
        val openThread: (String) -> Unit = { id -> threads.firstOrNull { it.id == id }?.let(actions.onThreadClick) }
        val threadMenu: (String, Int) -> Unit = { id, _ -> threads.firstOrNull { it.id == id }?.let { actions.onThreadContextMenuRequest(it, app.graphics.Bounds()) } }
        val openVoice: (String) -> Unit = { id -> voices.firstOrNull { it.id == id }?.let { actions.onVoiceConversationClick?.invoke(it) } }
        val voiceMenu: (String, ThreadContextMenuRequest) -> Unit = { id, bounds -> voices.firstOrNull { it.id == id }?.let { actions.onVoiceConversationContextMenuRequest?.invoke(it, bounds) } }
        val active = sessionId ?: taskId ?: ""
        LazyColumn(modifier.fillMaxSize(), state = listState) {
            ProjectListContent(
                state, { actions.onTogglePinned() }, now, openThread, active, threadMenu, openVoice, voiceMenu, active,
                emptyList(), state.automation, state.sections, actions.onRetry, emptyMap(), actions, actions.onLoadMoreSection,
                actions.onLoadMoreProjects,
            )(this)
        }
    }

    /** The status list: the status task list (pinned section, automation sections, status groups). */
    @Composable
    internal fun statusList(
        state: StatusTaskListState, actions: StatusTaskListActions, now: Instant, taskId: String?, listState: LazyListState, modifier: Modifier,
    ) {
        LazyColumn(modifier.fillMaxSize(), state = listState) {
            state.toContent(
                actions, now, taskId, state.pinnedOrderedSessionIDs, state.sections,
                state.pinnedThreads.isNotEmpty() || state.pinnedVoiceConversations.isNotEmpty(),
            )(this)
        }
    }

    /** The date (or flat) list: the grouped rows under their headers (a tap folds a header), and a footer for the next page. */
    @Composable
    internal fun dateList(
        state: DateTaskListPinnedState, actions: DateTaskListActions, items: List<*>, grouping: SessionSort, now: Instant, taskId: String?,
        showFooter: Boolean, selectedIds: Set<*>, sessionId: String?, listState: LazyListState, maxCount: Int, modifier: Modifier,
    ) {
        LazyColumn(modifier.fillMaxSize(), state = listState) {
            items(items.take(if (maxCount > 0) maxCount else items.size)) { row ->
                val id = sessionId(row)
                if (row is SessionHeader) Header(row.title) { if (row.title == "pinned") actions.onTogglePinned() else actions.onToggleSection(row.title) }
                else if (id != null) DateRow(row, id == sessionId || id == taskId || id in selectedIds, actions)
            }
            val loadMore = actions.loadMore
            if (showFooter && loadMore != null) item { TextButton(loadMore) { Text(androidx.compose.ui.res.stringResource(R.string.sessions_show_more)) } }
        }
    }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    @Composable
    private fun DateRow(session: Any?, highlighted: Boolean, actions: DateTaskListActions) {
        val id = sessionId(session) ?: return
        val voice = session is VoiceHistoryConversation
        Text(
            sessionTitle(session),
            Modifier.fillMaxWidth()
                .combinedClickable(
                    onClick = { if (voice) actions.onVoiceConversationClick?.invoke(id) else actions.onThreadClick(id) },
                    onLongClick = { if (voice) actions.onVoiceConversationContextMenuRequest?.invoke(id, null) else actions.onThreadContextMenuRequest(id, null) },
                )
                .padding(horizontal = 20.dp, vertical = 10.dp),
            color = if (highlighted) MaterialTheme.colorScheme.primary else Color.Unspecified,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The list's load snapshot telemetry: logs [snapshot]'s render with how long it took to show. */
internal fun ChatViewModel.applyTaskListSnapshot(snapshot: TaskListRenderSnapshot, elapsedMs: Long) {
    eventTracker?.track(
        "task_list_rendered",
        mapOf("generation" to snapshot.generation, "result" to snapshot.result.label, "thread_count" to snapshot.threadCount, "elapsed_ms" to elapsedMs),
    )
}

/** Retries the environment list's load (the list's environment error). */
internal fun ChatViewModel.retryEnvironmentLoading() = loadEnvironments()

/** Loads the project list again with one more page of sections (a section's or the list's "show more"). */
internal fun ChatViewModel.loadMoreProjectSection(key: Any?) {
    val state = projectListState.value
    projectListState.value = state.copy(isLoadingMoreProjects = true)
    viewModelScope.launch { if (!refreshProjectList(state, scopeFlow.value)) projectListState.value = projectListState.value.copy(isLoadingMoreProjects = false) }
}

/** Loads the next page of a status group ([loadMoreTaskListGrouped]) from where its paging stopped. */
internal fun ChatViewModel.loadMoreStatusSection(group: GroupedListSection<*>) {
    val scope = scopeFlow.value
    viewModelScope.launch { loadMoreTaskListGrouped(this@loadMoreStatusSection, scope, group.section, group.pagination?.nextOffset ?: group.threads.size, this) }
}

/** A session row's long press (a thread or its id, and where), picked by [kind]; 1 picks the row's task for its menu, with a haptic tick. */
class ViewAction(private val view: android.view.View, private val selection: MutableState<*>, private val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(session: Any?, id: Any?): Any? {
        val task = when (session) {
            is ConversationThread -> SelectedTask(session.id, session)
            is String -> SelectedTask(session, null)
            else -> return Unit
        }
        view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS)
        (selection as MutableState<TaskSelection?>).value = TaskSelection(task)
        return Unit
    }
}

/** Expands or collapses the section of a key in the list's expanded keys ([kind] 0: project list, 1: status list). */
class ExpandedKeysAction(private val viewModel: ChatViewModel, private val expandedKeys: MutableState<*>, private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(key: Any?): Any? {
        val state = expandedKeys as MutableState<Set<Any?>>
        state.value = if (key in state.value) state.value - key else state.value + key
        return Unit
    }
}

/**
 * A list action over the view model and a state, picked by [kind]: 3, 5 and 8 (the date, project and status lists'
 * pinned fold) fold or unfold the pinned section (its key in the collapsed keys, which the view model keeps); 4 and 9 (the date and status lists' error retry) reload the list;
 * 6 and 7 (the project list's section retry and error retry) load the project list again.
 */
class ViewModelStateAction(private val viewModel: ChatViewModel, private val state: MutableState<*>, private val kind: Int) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            3, 5, 8 -> {
                val keys = state as MutableState<Set<String>>
                keys.value = if ("pinned" in keys.value) keys.value - "pinned" else keys.value + "pinned"
                viewModel.setCollapsedSections(keys.value)
            }
            6, 7 -> viewModel.viewModelScope.launch { viewModel.refreshProjectList(viewModel.projectListState.value, viewModel.scopeFlow.value) }
            else -> viewModel.reload(force = true)
        }
        return Unit
    }
}

/** A bound one-argument action of the view model: 17 loads a project section's next page, else a status group's. */
class UnaryViewModelRef : kotlin.jvm.internal.FunctionReferenceImpl, (Any?) -> Any? {
    @JvmField
    val kind: Int

    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    constructor(viewModel: Any) : super(1, viewModel, ChatViewModel::class.java, "loadMoreStatusSection", "loadMoreStatusSection(Lapp/chat/GroupedListSection;)V", 0) {
        this.kind = 0
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            17 -> (receiver as ChatViewModel).loadMoreProjectSection(p1)
            else -> (receiver as ChatViewModel).loadMoreStatusSection(p1 as GroupedListSection<*>)
        }
        return Unit
    }
}

/** A remote-control banner over the sessions list: its text (the list shows it ahead of its empty states). */
class LayoutDensity(val label: String)
