/*
 * Holds a request ID, its queue item and an optional confirmed input ID.
 */
package app.session3

import app.model.ComposerQueueItem

data class Preview(
    val requestID: String,
    val item: ComposerQueueItem,
    val confirmedInputID: String?
)
