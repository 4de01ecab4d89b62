/*
 * Realtime event holding a snapshot of assistant transcript text with an optional response id.
 */
package app.realtime

internal data class AssistantTranscriptSnapshot(
    val responseID: String?,
    val text: String,
) : RealtimeEvent
