package app.editor

import app.chat.ChatViewModel
import app.voice3.ConversationRemoved
import app.voice3.ConversationUpdated
import app.voice3.MembershipCommitted
import app.voice3.VoiceRowCache
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow collectors R8 merged under one class: [kind] picks what an emitted value does, [first] and [second] hold
 * what that kind's caller hands it (the callers' frames resume [dispatch], or [handleVoiceEvent] for kind 24).
 *
 * Kind 24 (app.chat's collectProjectFlow, over the voice conversations' ActiveKeyGate events): the home view model
 * ([first]) and the voice row cache ([second]) follow each conversation's archive, restore, rename and removal.
 * The other kinds (2, 6, 11, 19) are built by files that are not in the build yet; each adds its branch here.
 */
class SessionDispatcher(private val first: Any?, private val kind: Int, private val second: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        dispatch(value)
    }

    suspend fun dispatch(value: Any?): Any? = when (kind) {
        24 -> handleVoiceEvent(value)
        else -> Unit
    }

    /**
     * A voice conversation's event: a restored conversation leaves the archive's cached pages and a renamed one
     * takes its title there, the row cache keeps the changed row; a removed one leaves the pages and the row cache; a committed
     * membership (archive or restore done) reloads the archive page and refreshes the home list.
     */
    suspend fun handleVoiceEvent(value: Any?): Any? {
        val viewModel = first as ChatViewModel
        val rows = second as VoiceRowCache
        when (value) {
            is ConversationUpdated -> {
                val conversation = value.conversation
                if (!conversation.isArchived) viewModel.removeVoiceConversation(conversation.id)
                else if (value.updatesTitle) conversation.title?.let { viewModel.renameVoiceConversation(conversation.id, it) }
                rows.upsertRows(listOf(conversation))
            }
            is ConversationRemoved -> {
                viewModel.removeVoiceConversation(value.conversationID)
                rows.removeRow(value.conversationID)
            }
            is MembershipCommitted -> viewModel.notifyTasksChanged()
        }
        return Unit
    }
}
