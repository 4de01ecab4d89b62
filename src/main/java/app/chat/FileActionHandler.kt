/*
 * Adapts a one-argument callback into ChatHelpers.dispatchFocusAction. Every call forwards the
 * same controller, draft, callback, view model, read-only flag and launcher state, and kind
 * selects the InputControl. The argument is cast to the type that kind expects.
 */
package app.chat
import app.model.Action

import androidx.compose.runtime.MutableState

internal class FileActionHandler(
    val session: VoiceRecordingController,
    val navigator: ComposerDraft,
    val onChange: (List<*>) -> Unit,
    val viewModel: ChatViewModel,
    val readOnly: Boolean,
    val launcher: MutableState<Pair<InputControl, Int>?>,
    val kind: Int,
) : (Any?) -> Unit {
    // kind picks the action: 0 focus, 1 image preview, 2 image removal, anything else file removal
    override fun invoke(arg: Any?) {
        // A mismatched argument fails its cast with ClassCastException; for example, kind 1 given
        // a ConversationFileDraft throws instead of dispatching.
        when (kind) {
            0 -> ChatHelpers.dispatchFocusAction(session, navigator, onChange, viewModel, readOnly, launcher, InputControl.FOCUS, index = arg as Int)
            1 -> ChatHelpers.dispatchFocusAction(session, navigator, onChange, viewModel, readOnly, launcher, InputControl.IMAGE_PREVIEW, path = (arg as ConversationImageDraft).path)
            2 -> ChatHelpers.dispatchFocusAction(session, navigator, onChange, viewModel, readOnly, launcher, InputControl.IMAGE_REMOVE, path = (arg as ConversationImageDraft).path)
            else -> ChatHelpers.dispatchFocusAction(session, navigator, onChange, viewModel, readOnly, launcher, InputControl.FILE_REMOVE, path = (arg as ConversationFileDraft).path)
        }
    }
}
