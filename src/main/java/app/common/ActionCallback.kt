package app.common

import android.content.Context
import app.chat.ChatViewModel
import app.model.ConversationThread
import kotlin.jvm.functions.Function1

/**
 * A session row's action, picked by [kind]; 28 (the sessions list's open) makes the picked thread (or thread id) the open session
 * and hands it on to [onOpened] (the screen's own open, which leaves the list).
 */
class ActionCallback(
    private val viewModel: ChatViewModel,
    private val context: Context,
    private val onOpened: Function1<*, *>,
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(session: Any?): Any? {
        when (kind) {
            else -> {
                when (session) {
                    is ConversationThread -> viewModel.openSession(session.id, true)
                    is String -> viewModel.openSession(session, true)
                }
                (onOpened as (Any?) -> Any?).invoke(session)
            }
        }
        return Unit
    }
}
