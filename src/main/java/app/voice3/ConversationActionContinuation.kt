/*
 * Runs one archive, delete or unarchive request for a single conversation against the remote
 * repository. Only after that request returns does it emit events through ActiveKeyGate describing
 * the new state. Failures come back as a FailureResult value instead of being thrown.
 */
package app.voice3

import app.diagnostics.AppLogger
import app.model.VoiceHistoryConversation
import java.util.concurrent.CancellationException

internal class ConversationActionContinuation(
    private val action: Int,
    private val manager: ActiveKeyGate,
    private val conversation: VoiceHistoryConversation,
) {
    /**
     * Action 0 archives and 1 deletes; any other value, including a negative one, unarchives.
     */
    suspend fun run(): Any {
        return when (action) {
            0 -> archive()
            1 -> delete()
            else -> unarchive()
        }
    }

    private suspend fun archive(): Any {
        try {
            // A store target that is not a RemoteVoiceConversationRepository fails this cast, and
            // that exception is caught below and reported like a repository failure.
            val repo = manager.store.target as RemoteVoiceConversationRepository
            repo.archiveConversation(conversation.id)
            // Archiving also clears isPinned in the emitted copy; the events are reached only if
            // the repository call succeeded, so a thrown call emits nothing.
            ActiveKeyGate.emit(manager, ConversationUpdated(conversation.copy(isPinned = false, isArchived = true), false))
            ActiveKeyGate.emit(manager, MembershipCommitted(conversation.id))
            return SuccessResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.warnVoice("voice_conversation_archive_failed cid=${conversation.id} type=${e.javaClass.simpleName}", null)
            return FailureResult(e)
        }
    }

    private suspend fun delete(): Any {
        try {
            val repo = manager.store.target as RemoteVoiceConversationRepository
            repo.deleteConversation(conversation.id)
            // Unlike archive and unarchive, deletion emits no MembershipCommitted event.
            ActiveKeyGate.emit(manager, ConversationRemoved(conversation.id))
            return SuccessResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.warnVoice("voice_conversation_delete_failed cid=${conversation.id} type=${e.javaClass.simpleName}", null)
            return FailureResult(e)
        }
    }

    private suspend fun unarchive(): Any {
        try {
            val repo = manager.store.target as RemoteVoiceConversationRepository
            repo.unarchiveConversation(conversation.id)
            // Only isArchived changes here; the pin flag keeps whatever value the conversation
            // already had.
            ActiveKeyGate.emit(manager, ConversationUpdated(conversation.copy(isArchived = false), false))
            ActiveKeyGate.emit(manager, MembershipCommitted(conversation.id))
            return SuccessResult
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.warnVoice("voice_conversation_unarchive_failed cid=${conversation.id} type=${e.javaClass.simpleName}", null)
            return FailureResult(e)
        }
    }
}
