/*
 * Voice input event and outcome holding the polished text and the raw text; either may be null.
 */
package app.model

data class PolishCompleted(
    val text: String?,
    val rawText: String?,
) : VoiceInputEvent, Outcome
