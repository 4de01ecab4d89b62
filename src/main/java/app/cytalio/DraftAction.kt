/*
 * Dispatches one of four composer actions on the owner, chosen by kind. Kind 0 and any unmatched
 * kind pass the argument and a QbotSubmitAction to invokeIfSelected. Kind 1 retries a failed
 * attachment. Kind 2 replaces the draft text. Every branch returns Unit.
 */
package app.cytalio

import app.chat.ui.LoadState

class DraftAction(
    val owner: ComposerDraftController,
    private val argument: String,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val action = QbotSubmitAction(0, owner)
                invokeIfSelected(owner, argument, action)
            }

            1 -> {
                val holder = owner
                val messageId = argument
                if (!holder.stateHolder.value.botPaused) {
                    val upload = holder.attachments[messageId]
                    // An upload that is still running is left alone, only a Failed upload is
                    // retried, and an unknown id does nothing.
                    if (upload?.job?.isActive == true) return Unit
                    if (upload?.state == LoadState.Failed) {
                        holder.retryAttachment(messageId)
                    }
                }
            }

            2 -> {
                val holder = owner
                val text = argument
                val stateFlow = holder.stateHolder
                // A paused bot or unchanged text skips the whole update, so textRevision rises
                // only on a real edit.
                if (stateFlow.value.botPaused) return Unit
                if (stateFlow.value.text == text) return Unit
                holder.pruneSentMessages()
                val snapshot = stateFlow.value
                // The new state keeps the pruned snapshot's fields, bumps textRevision by one and
                // clears sendError.
                val outgoing = snapshot.copy(
                    text = text,
                    textRevision = snapshot.textRevision + 1L,
                    sendError = null
                )
                holder.stateFlow.value = outgoing
                if (snapshot.outgoing != outgoing.outgoing || snapshot.enabled != outgoing.enabled || snapshot.botPaused != outgoing.botPaused || snapshot.sending != outgoing.sending || snapshot.sendRequest != outgoing.sendRequest) {
                    holder.onChanged()
                } else {
                    if (snapshot.textRevision != outgoing.textRevision) {
                        // With a new revision, onChanged is called here only if some outgoing
                        // message has an unknown or failed status.
                        if (outgoing.outgoing.any { it.status.isUnknownOrFailed() }) {
                            holder.onChanged()
                        }
                    }
                }
                // Runs after every accepted text change, whichever notification path was taken.
                holder.tryRestoreFailedSend()
            }

            else -> {
                val action = QbotSubmitAction(1, owner)
                invokeIfSelected(owner, argument, action)
            }
        }
        return Unit
    }
}
