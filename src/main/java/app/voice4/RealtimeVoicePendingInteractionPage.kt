package app.voice4

/**
 * One page of pending interactions; defaults describe an empty page with no more.
 */
data class RealtimeVoicePendingInteractionPage(
    val items: List<RealtimeVoicePendingInteractionStoredEvent> = emptyList(),
    val eventIDs: Set<String> = emptySet(),
    val hasMore: Boolean = false,
)
{
    /** The event ids this page knows, under the name the pending-interaction queue reads. */
    val sourceEventIds: Set<String> get() = eventIDs
}
