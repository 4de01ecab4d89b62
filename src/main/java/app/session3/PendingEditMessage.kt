package app.session3

import app.model.ComposerQueueItem

/**
 * A queued message shown locally under its request id until the queue snapshot holds it;
 * confirmedInputID is set once the server has confirmed it.
 */
data class PendingEditMessage(
    val requestID: String,
    val item: ComposerQueueItem,
    val confirmedInputID: String?,
)
