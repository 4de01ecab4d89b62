/*
 * Holds the set of draft IDs that have been published, and is empty by default.
 */
package app.chat

data class AttachmentDraftPublicationState(
    val publishedDraftIDs: Set<String> = emptySet()
)
