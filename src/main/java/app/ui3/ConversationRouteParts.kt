package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import app.auth3.NavigationRouter
import app.chat.ChatViewModel
import app.chat.ConversationDetailScreen
import app.chat.DetailCache
import app.chat.LocalConversationNavigator
import app.chat.ThreadSession
import app.diagnostics.AppLogger
import app.model.ConversationThread
import app.navigation.NavigationEntry
import kotlinx.coroutines.CoroutineScope

// The pieces the conversation route's handler (ActionHandler) runs: what it draws for the route, the effects it
// starts and the callbacks it hands the conversation container.

/** What the conversation route draws: a thread, a new-task draft, or nothing yet. */
internal sealed class DetailPlan

internal data class ThreadPlan(val threadId: String) : DetailPlan()

internal data class DraftPlan(val draftId: String) : DetailPlan()

internal object IdlePlan : DetailPlan()

/** The workspace's detail pane state that the route's screens share. */
class DetailState {
    /** The dual-pane page's list section (WorkspaceDetailScreen), none until one is picked: the task list. */
    var selectedSection: androidx.compose.runtime.MutableState<chat.WorkspaceSection>? = null
}

/** Shows the route's thread in the view model, so the list and the detail agree on the open one. */
internal class SessionSyncEffect(
    private val sessionId: String?,
    private val viewModel: ChatViewModel,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!sessionId.isNullOrBlank()) viewModel.onThreadOpened(sessionId)
    }
}

/** Logs the current draft's screen coming back to the front or leaving it. */
internal class ResumeEffect(
    private val isActive: Boolean,
    private val lifecycleState: State<Lifecycle.State>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.log("Workbench.App", "[Workspace] draft lifecycle=${lifecycleState.value} active=$isActive", null)
    }
}

/** A draft route with nothing to draw (no draft kept, never shown) leaves the stack. */
internal class NavigationEffect(
    private val navController: NavHostController,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        navController.popBackStack()
    }
}

/** Keeps the selected task state on the selected task the route shows ([kind] 0). */
internal class SelectedTaskSyncAction(
    private val task: ConversationThread,
    private val state: androidx.compose.runtime.MutableState<ConversationThread?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (state.value != task) state.value = task
    }
}

/**
 * The thread's draft in the detail cache: [kind] 0, a draft was saved, pins the thread's detail so the budget does not
 * evict it; 1, the draft was cleared, lets it go again.
 */
internal class DraftStoreAction(
    private val cache: DetailCache,
    private val threadId: String,
    private val entry: NavigationEntry,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val key = ThreadSession(threadId)
        synchronized(cache.lock) {
            if (kind == 0) cache.pinnedKey = key else if (cache.pinnedKey == key) cache.pinnedKey = null
        }
    }
}

/** Writes one field of the thread's composer draft: [kind] 0 its text, 1 its images, 2 its files. */
internal class DraftFieldUpdater(
    private val viewModel: ChatViewModel,
    private val threadId: String,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> viewModel.updateText(threadId, value as String)
            else -> viewModel.updateItems(threadId, value as List<*>, kind == 1)
        }
    }
}

/**
 * A thread the conversation container reports changed ([kind] 0: updated, 1: archived, 2: its freshly created flag
 * consumed): the list takes the new copy.
 */
internal class StateAction(
    private val viewModel: ChatViewModel,
    private val kind: Int,
) : (ConversationThread) -> Unit {
    override fun invoke(thread: ConversationThread) {
        viewModel.replaceThread(thread)
    }
}

/** A new task's draft screen: the conversation screen without a session (its task, once made, shows as any task); back leaves the route. */
@Composable
internal fun DraftDetailScreen(
    presentation: DraftDetailPresentation,
    viewModel: ChatViewModel,
    detailState: DetailState,
    navController: NavHostController,
    router: NavigationRouter,
    onTaskSelected: (ConversationThread?) -> Unit,
) {
    ConversationDetailScreen.Content(null, { navController.popBackStack() }, LocalConversationNavigator.current, presentation.composerDraft)
}
