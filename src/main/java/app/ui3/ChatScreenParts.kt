package app.ui3

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import app.chat.ChatActions
import app.chat.ChatController
import app.chat.ChatViewModel
import app.conversation.ConversationData
import app.conversation.ConversationStore
import app.conversation.UserPrompt
import app.core.ScreenHelper
import app.data.AppSession
import app.settings.ViewModelOwner
import app.state.ScreenPreferences

/*
 * The chat screen's body and callbacks as ChatScreenContent builds them (written from its calls; [kind] is R8's merged
 * kind). Guesses: no file shows their bodies.
 */

/** The chat screen's body inside its locals: the screen's [text] and a button that runs [onCallback]. */
class ChatScreenBody(val viewModel: ChatViewModel, val owner: ViewModelOwner, val stateHolder: SaveableStateHolder,
    val text: String?, val data: ConversationData?, val items: Set<*>, val controller: ChatController,
    val appSession: AppSession?, val actions: ChatActions?, val helper: ScreenHelper?, val preferences: ScreenPreferences?,
    val onCallback: () -> Any?, val counter: MutableIntState) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            Column {
                if (text != null) Text(text)
                TextButton(onClick = { counter.intValue++; onCallback() }) { Text("Continue") }
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

/** The controller's pair action (a local of the screen); no file shows what it does with its two arguments. */
class ControllerPairCallback(val controller: ChatController, val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) = Unit
}

/** The controller's primary (kind 0) and detail (kind 1) item actions; no file shows what they do with the item. */
class ControllerItemCallback(val controller: ChatController, val kind: Int) : (Any?) -> Unit {
    override fun invoke(item: Any?) = Unit
}

/** The prompt card's answer: the overlay closes, the answer goes to [onResult] and the tracked state holds it. */
class PromptCallback(val store: ConversationStore, val key: String, val prompt: UserPrompt, val onResult: (Any?) -> Any?,
    val overlayState: MutableState<Any?>, val tracked: MutableState<Any?>, val kind: Int) : (Any?) -> Unit {
    override fun invoke(answer: Any?) {
        overlayState.value = null
        tracked.value = answer
        onResult(answer)
    }
}
