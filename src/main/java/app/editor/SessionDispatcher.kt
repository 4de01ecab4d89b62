package app.editor

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import app.chat.ChatViewModel
import app.navigation.DestinationSnapshot
import app.navigation.NavigationSnapshot
import app.navigation.StateTicket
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
 * Kind 11 (app.ui3's FlowEmitJob, over a stack's back stack): the ticket ([first]) publishes the stack's pages but
 * its start page ([second]) as the navigation state's detail back stack.
 * Kind 19 (app.chat's collectEvents, over the home composer surface's front request): see [showComposer].
 * Kind 2 (app.cytalio's UpdateCollector): see [dropFirst].
 * Kind 6 (app.cytalio's QbotProfileEventsCollector, over the relay opener's events): see [relaySignal].
 */
class SessionDispatcher(private val first: Any?, private val kind: Int, private val second: Any?) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        dispatch(value)
    }

    suspend fun dispatch(value: Any?): Any? = when (kind) {
        11 -> publishBackStack(value as List<NavBackStackEntry>)
        24 -> handleVoiceEvent(value)
        19 -> showComposer(value)
        2 -> dropFirst(value)
        6 -> relaySignal(value)
        else -> Unit
    }

    /**
     * Publishes [entries] (graphs and the start page left out) through the ticket while it is open and current: a
     * ticket that a newer one replaced reports itself stale and publishes nothing; the visible page and the layer
     * flags stay as they are.
     */
    @Suppress("UNCHECKED_CAST")
    fun publishBackStack(entries: List<NavBackStackEntry>): Any? {
        val ticket = first as StateTicket
        val pages = entries.filter { it.destination !is NavGraph && it.destination.route != second }.map { entry ->
            val args = entry.arguments
            DestinationSnapshot(entry.destination.route, args?.keySet()?.associateWith { args.get(it)?.toString() } ?: emptyMap())
        }
        val state = ticket.owner
        synchronized(state.lock) {
            if (ticket.closed.get()) return Unit
            if (state.sequence.get() != ticket.generation) {
                ticket.reportStale()
                return Unit
            }
            val snapshots = state.stateFlow as kotlinx.coroutines.flow.MutableStateFlow<NavigationSnapshot>
            snapshots.value = snapshots.value.copy(detailBackStack = pages)
        }
        return Unit
    }

    /**
     * Kind 2 (app.cytalio's UpdateCollector): a flow's first value is skipped, counted in [first] (a `Ref.IntRef`),
     * and each later one goes to the collector [second], as kotlinx's `drop(1)` does.
     */
    // Kind 6.
    /**
     * Kind 6 (app.cytalio's QbotProfileEventsCollector, over the relay opener's events): a delivery's signal goes on
     * to the collector [first] while its relay is the opener ([second])'s current one; a replaced relay's are dropped.
     */
    suspend fun relaySignal(value: Any?): Any? {
        val delivery = value as? app.feedback.Delivery ?: return Unit
        if (delivery.connection === (second as app.feedback.SessionOpener).sessionCache) (first as FlowCollector<Any?>).emit(delivery.signal)
        return Unit
    }

    suspend fun dropFirst(value: Any?): Any? {
        val skipped = first as kotlin.jvm.internal.Ref.IntRef
        if (skipped.element >= 1) (second as FlowCollector<Any?>).emit(value) else skipped.element++
        return Unit
    }

    // Kind 19.
    /**
     * The composer surface's front request changed: the flag ([second]) tells whether a composer is in front, and
     * the environment catalog ([first]) loads once one is, when it has not loaded yet (a guess from the names: no
     * file holds the body).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun showComposer(value: Any?): Any? {
        val catalog = first as app.chat.CatalogViewModel
        val shown = second as androidx.compose.runtime.MutableState<Boolean>
        shown.value = value != null
        if (value != null && catalog.isLoading) catalog.loadEnvironments()
        return Unit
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
                viewModel.applyVoiceConversation(conversation)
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
