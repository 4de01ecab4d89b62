/*
 * Carries optional timeline order, turn, timestamp and target identifiers for a conversation
 * entry.
 */
package app.model

import java.time.Instant

data class ConversationTimelineMetadataUpdate(
    val timelineOrder: String?,
    val turnID: String?,
    val sourceTimestamp: Instant?,
    val targetEventID: String?,
    val targetUUID: String?,
)
