package app.ui3

import app.chat.ChatViewModel
import app.data.AppSession
import app.model.ConversationThread
import app.session3.ChatSession

/*
 * The message list's actions over the chat session (MessageListContent remembers them; R8 merged each kind's
 * lambdas, [kind] says which). Guesses from their names and places: no file shows the bodies.
 */

/** The list's load-more action: the session's open menus and pickers close. */
class SessionAction(val session: ChatSession, val kind: Int) : () -> Unit {
    override fun invoke() {
        session.optionsMenuOpenState.value = false
        session.modelPickerOpenState.value = false
        session.modePickerOpenState.value = false
    }
}

/** A session item chosen in the list: the view model opens that thread (or selects the key it is given). */
class SessionItemAction(val viewModel: ChatViewModel, val appSession: AppSession, val session: ChatSession, val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(item: Any?) {
        if (item is ConversationThread) viewModel.openSession(item.id, false) else viewModel.select(item as? String)
    }
}

/** A list item handled in the session: logged as the session's event. */
class SessionItemHandler(val session: ChatSession, val kind: Int) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        session.logEvent("message_list_item", mapOf("item" to item.toString()))
    }
}
