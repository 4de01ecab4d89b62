package chat

// The dual-pane page's list pane, written from WorkspaceDetailScreen's calls (guesses: README).
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.chat.ChatViewModel
import app.core2.PageState

/** A workspace tab: the composer draft kept under a thread's or a new-task draft's key. */
typealias ChatTab = app.chat.ComposerDraft

/** The workspace's list sections; the task list is the default one. */
enum class WorkspaceSection { TASKS, ARCHIVE }

/** The dual-pane page's task list: the workspace's listed threads (the archived ones in that section); a tap opens one. */
@Composable
fun TaskListPane(
    section: WorkspaceSection,
    workspace: ChatViewModel,
    onTaskClick: (Any?) -> Unit,
    hasRunningTask: Boolean,
    isSelected: Boolean,
) {
    val listed by workspace.listedThreads.collectAsState()
    val archived by workspace.archivedSessions.collectAsState()
    val items = if (section == WorkspaceSection.ARCHIVE) archived else listed.filterNot { it.isArchived }
    app.ui3.TaskListPane.Content(PageState(items, hasRunningTask), true, onTaskClick, Modifier)
}
