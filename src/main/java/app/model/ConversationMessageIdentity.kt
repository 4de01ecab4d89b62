/*
 * Collects the canonical, delivery, snapshot and superseded streaming IDs, claimed thinking
 * blocks, source timestamps and markdown fragments of one message; every field defaults to empty,
 * so an identity can start blank.
 */
package app.model

data class ConversationMessageIdentity(
    val canonicalIDs: Set<String> = emptySet(),
    val deliveryIDs: Set<String> = emptySet(),
    val markdownFragments: List<MarkdownFragment> = emptyList(),
    val sourceTimestamps: Set<java.time.Instant> = emptySet(),
    val claimedThinkingBlocks: Set<String> = emptySet(),
    val supersededStreamingMessageIDs: Set<String> = emptySet(),
    val canonicalSnapshotIDs: Set<String> = emptySet(),
)
