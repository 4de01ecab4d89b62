package app.callbacks

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import app.conversation.ConversationStore
import app.conversation.UserPrompt
import app.widgets.PromptFormatter
import app.widgets.PromptService

/** The chat screen's message setter (ChatScreenContent's showMessage; [kind] is R8's merged kind). */
class StateConsumer(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        state.value = value
    }
}

/** The message dialog's dismiss: the message is cleared. */
class StateCallback(val state: MutableState<Any?>, val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = null
    }
}

/** The prompt card's edit action: the given text (else the [label]) goes to the clipboard. Guess: no file shows it. */
class PromptEditHandler(val store: ConversationStore, val key: String, val prompt: UserPrompt, val formatter: PromptFormatter,
    val clipboard: ClipboardManager, val service: PromptService, val label: String) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        clipboard.setText(AnnotatedString((value as? String) ?: label))
    }
}
