/*
 * Holds one queued send: its id, the outgoing message and optional callbacks for start, success,
 * error and retry.
 */
package app.session3

import app.model.OutgoingUserMessage

internal class SendRequest(
    val id: String,
    val message: OutgoingUserMessage,
    val onStarted: (() -> Unit)?,
    val onSuccess: (() -> Unit)?,
    val onError: (() -> Unit)?,
    val onRetry: (() -> Unit)?,
)
