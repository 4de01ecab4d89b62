/*
 * Holds a thread and an outgoing message to send later, with optional success and failure
 * callbacks.
 */
package app.session3

import app.model.ConversationThread
import app.model.OutgoingUserMessage

internal data class PendingSendAfterInterrupt(
    val thread: ConversationThread,
    val message: OutgoingUserMessage,
    val onSuccess: (() -> Unit)?,
    val onFailure: (() -> Unit)?,
)
