/*
 * Keeps image draft IDs and file draft IDs in two separate sets.
 */
package app.chat

internal data class FailedAttachmentDraftIDs(
    val imageIDs: Set<String>,
    val fileIDs: Set<String>,
)
