/*
 * Wraps several suspend bodies in one callable type, chosen by a kind index fixed at construction.
 * A pin change enters through the fallback kind with a ChatViewModel. An unchanged pin state
 * returns EmptyResult. Otherwise kind 0 runs under the view model's ActiveKeyGate, keyed by
 * conversation id. Kind 0 publishes the new state before storing it, and republishes the old
 * conversation if storing throws. Kind 1 hands a snapshot read to the repository's local store.
 */
package app.voice3

import app.chat.ChatViewModel
import app.chat.activeKeyGate
import app.bridge2.WebBridgeAdapter
import app.diagnostics.AppLogger
import app.model.VmResourceRequest
import app.model.VoiceHistoryConversation
import app.session2.AsrRepositoryImpl
import app.session2.ResolveSnapshotCoroutine
import kotlin.coroutines.cancellation.CancellationException

class PinnedUpdateCoroutine(
    private val caseIndex: Int,
    private val owner: Any?,
    private val pinned: Boolean,
    private val request: Any?,
) : suspend () -> Any? {
    /** The form UpdateStatusJob builds: the owner, the conversation, the pinned state, no completion, then the kind. */
    constructor(owner: Any?, request: Any?, pinned: Boolean, completion: kotlin.coroutines.Continuation<*>?, caseIndex: Int) :
        this(caseIndex, owner, pinned, request)

    /**
     * Every kind other than 0, 1 or 2 falls into the last branch. The casts throw
     * ClassCastException when owner or request does not match the kind.
     */
    override suspend operator fun invoke(): Any? {
        return when (caseIndex) {
            0 -> pinnedUpdateForChat(owner as ActiveKeyGate, request as VoiceHistoryConversation, pinned)
            1 -> readSnapshotFor(owner as AsrRepositoryImpl, request as VmResourceRequest, pinned)
            // Kind 2 (app.session2.AdjacentPageSearch, no file) waits in PinnedUpdateCoroutine_uncalled.kt.
            2 -> throw IllegalArgumentException("PinnedUpdateCoroutine kind $caseIndex")
            else -> setPinnedOnChat(owner as ChatViewModel, request as VoiceHistoryConversation, pinned)
        }
    }
}

/**
 * Shows the new pinned state right away, stores it, and restores the previous
 * conversation when storing fails.
 */
private suspend fun pinnedUpdateForChat(
    gate: ActiveKeyGate,
    conversation: VoiceHistoryConversation,
    pinned: Boolean,
): Any? {
    // Observers see the new pin state before the store call, which may suspend.
    ActiveKeyGate.emit(gate, ConversationUpdated(conversation.copy(isPinned = pinned), false))
    return try {
        gate.store.conversations.setPinned(conversation.id, pinned)
        ActiveKeyGate.emit(gate, MembershipCommitted(conversation.id))
        SuccessResult
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // The rollback republishes the unmodified conversation, whose isPinned still holds the
        // previous value.
        ActiveKeyGate.emit(gate, ConversationUpdated(conversation, false))
        AppLogger.warnVoice(
            "voice_conversation_set_pinned_failed cid=${conversation.id} pinned=$pinned type=${error.javaClass.simpleName}",
            null,
        )
        FailureResult(error)
    }
}

private suspend fun setPinnedOnChat(
    viewModel: ChatViewModel,
    conversation: VoiceHistoryConversation,
    pinned: Boolean,
): Any? {
    val gate = viewModel.activeKeyGate
    // Example: asking to pin a conversation that is already pinned returns EmptyResult without
    // touching the gate or the store.
    return if (conversation.isPinned == pinned) {
        EmptyResult
    } else {
        // A second toggle for the same id while this one runs gets EmptyResult from runKeyed
        // rather than waiting.
        gate.runKeyed(conversation.id, PinnedUpdateCoroutine(0, gate, pinned, conversation)::invoke)
    }
}

private suspend fun readSnapshotFor(
    repository: AsrRepositoryImpl,
    item: VmResourceRequest,
    pinned: Boolean,
): Any? = repository.localStore.readSnapshot(item.scope, ResolveSnapshotCoroutine(repository, item, pinned)::invoke)

/** The voice conversations' repository the gate's store holds (as ConversationActionContinuation's archive reads it). */
internal val WebBridgeAdapter.conversations: RemoteVoiceConversationRepository
    get() = target as RemoteVoiceConversationRepository
