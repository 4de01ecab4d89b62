package common

// Written from WorkspaceDetailScreen's call (a guess: README).
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.chat.ComposerDraft

/** The initial state of a saved flag (kind 26: whether the tab's detail is open, that is its draft opens an entry). */
class StateFactory(private val kind: Int, private val tab: Any?) : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf((tab as? ComposerDraft)?.entry != null)
}
