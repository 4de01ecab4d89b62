/*
 * Realtime event carrying final assistant transcript text with an optional response id.
 */
package app.realtime

internal data class AssistantTranscriptFinal(
    val responseID: String?,
    val text: String,
) : RealtimeEvent
