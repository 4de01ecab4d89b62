package app.cytalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A bot conversation's pending connector action (written from its callers,
 * PendingActionCallback and FetchInstallationStatusContinuation, the frame of [runConnect]; no file builds it): the
 * action the screen offers ([pendingAction]), which handled connects its bot and dismissed goes.
 */
class ConversationViewModel(private val scope: CoroutineScope) {
    /** The action the screen offers now; null when none. */
    @JvmField
    val pendingAction = MutableStateFlow<PendingAction?>(null)

    /** Runs [action] while it is still the pending one: it goes, and its bot is connected ([runConnect]). */
    fun handlePendingAction(action: PendingAction) {
        if (pendingAction.value !== action) return
        pendingAction.value = null
        scope.launch { runConnect(this@ConversationViewModel, action.index, action.item, action.onConnected) }
    }

    companion object {
        /** Fetches the profile of [item]'s bot, then runs [callback]; the profile, or null without an item. */
        @JvmStatic
        suspend fun runConnect(viewModel: ConversationViewModel, index: Int, item: ActionHolder?, callback: (() -> Unit)?): Any? {
            val profile = item?.state?.fetchProfile()
            callback?.invoke()
            return profile
        }
    }
}

/** A connector action a conversation offers: its card's [index], the bot's [item] and what runs once it is connected. */
class PendingAction(val index: Int, val item: ActionHolder?, val onConnected: (() -> Unit)?)
