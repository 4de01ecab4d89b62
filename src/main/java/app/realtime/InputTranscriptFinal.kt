/*
 * Realtime event with final transcript text for user input, tagged with an optional item id.
 */
package app.realtime

internal data class InputTranscriptFinal(
    val itemID: String?,
    val text: String,
) : RealtimeEvent
