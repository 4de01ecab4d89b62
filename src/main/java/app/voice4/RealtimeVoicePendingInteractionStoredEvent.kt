package app.voice4

/**
 * A pending interaction as a page of them lists it: the stored event is the item itself (the
 * queue shows a page's item as the current interaction, filling its title from the notice).
 */
typealias RealtimeVoicePendingInteractionStoredEvent = RealtimeVoicePendingInteractionItem
