/*
 * Holds one page of conversation messages with the side updates sent alongside it. hasMore and
 * nextAfterSequenceNumber describe paging, and every later field defaults to empty or null.
 */
package app.model

data class ConversationMessagePage(
    val messages: List<Message>,
  val hasMore: Boolean,
  val nextAfterSequenceNumber: Int?,
  val answeredRequestIDs: Set<String> = emptySet(),
  val toolResultUpdates: List<ToolResultUpdate> = emptyList(),
  val backgroundTaskUpdates: List<ConversationBackgroundTaskUpdate> = emptyList(),
  val conversationMetadataUpdate: ConversationMetadataUpdate? = null,
  val newestSequenceNumber: Int? = null,
  val planSnapshots: Map<String, ConversationPlanSnapshot> = emptyMap()
)
