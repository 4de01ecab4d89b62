package panel

import android.net.Uri
import androidx.compose.runtime.State
import app.chat.ActiveFlagHolder
import app.chat.ui.EditorActions
import app.chat.ui.EditorState
import host.MessageHost

/**
 * The camera sheet's outcome (kind 9): a photo's Uri is attached while attachments are on; a
 * failure shows [failureText]. The sheet closes either way.
 */
class PanelCallback(
    @JvmField val screen: ActiveFlagHolder,
    @JvmField val host: MessageHost,
    @JvmField val failureText: String,
    @JvmField val key: Any?,
    @JvmField val state: State<EditorState>,
    @JvmField val actions: State<EditorActions>,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        screen.valueState.value = null
        if (result is Uri) {
            if (state.value.attachmentsEnabled) actions.value.onAttach(result)
        } else {
            host.show(failureText)
        }
    }
}
