package session

// Written from WorkspaceDetailScreen's calls (guesses: README).
import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel
import app.model.ConversationThread
import app.navigation.NavigationEntry

/** The workspace layout (mode, hinge) as the dual-pane page reads it: the shell's own composition local. */
internal val LocalLayoutInfo get() = app.ui.LocalWorkspaceLayout

/** A tap on the dual-pane page's list (kind 12): the thread is selected in the workspace and its detail shows. */
class SessionCallback(
    private val navigator: NavigationEntry,
    private val workspace: ChatViewModel,
    private val detailVisible: MutableState<Boolean>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        val thread = item as? ConversationThread ?: return
        workspace.select(thread.id)
        detailVisible.value = true
    }
}
