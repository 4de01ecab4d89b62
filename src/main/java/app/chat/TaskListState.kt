package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.model.AlnevioWorkspace
import app.model.ConversationThread
import app.model.SessionScope
import app.model.SessionSort
import header.HeaderState

/**
 * The task list screen's state as its route holds it, handed to the task list's composable form
 * (TaskListKt.TaskListContent, which SectionsRetryLambda recomposes): the header, the scope and sort the header picks,
 * the search, the collapsed sections, the environment picked in the picker (the header and the picker show it), the
 * reconnect action and what opens a task (or a new task's request), whether the device is offline and when the list
 * last refreshed (epoch milliseconds, 0 before the first refresh).
 */
class TaskListState(
    val headerState: HeaderState,
    val workspace: AlnevioWorkspace,
    val scopeState: MutableState<SessionScope>,
    val sortState: MutableState<SessionSort>,
    val searchQueryState: MutableState<String>,
    val collapsedSectionsState: MutableState<Set<String>>,
    val showEnvironmentPicker: MutableState<Boolean>,
    val selectedEnvironmentState: MutableState<EnvironmentSelection?>,
    val errorState: State<TaskListError?>,
    val archivingIds: State<Set<String>>,
    val topBanner: TopBanner,
    val onReconnect: (Any?, Any?) -> Unit,
    val onMenuClick: () -> Unit,
    val onEnvironmentSelected: (Any?) -> Unit,
    val onOpenTask: (Any?) -> Unit,
    val listError: TaskListError,
    val isLoadingMore: Boolean,
    val canLoadMore: Boolean,
    val pinnedThreads: List<ConversationThread>,
    val isOffline: Boolean,
    val refreshTimestamp: Long,
)
