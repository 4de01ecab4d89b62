package navigation

// Written from WorkspaceDetailScreen's call (a guess: README).
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ChatViewModel

/** Back from the dual-pane page's detail: the detail closes and the workspace shows its list again. */
class DetailBackAction(
    private val workspace: ChatViewModel,
    private val tabKey: State<String?>,
    private val detailVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        detailVisible.value = false
        if (workspace.currentKey() == tabKey.value) workspace.select(null)
    }
}
