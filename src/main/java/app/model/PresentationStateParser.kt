/*
 * Parses raw text into a PresentationState.
 */
package app.model

object PresentationStateParser {
    /**
     * Trims and lowercases first, so " Changed " gives CHANGED; any other text, or null, gives
     * PRESENTED.
     */
    fun parse(raw: String?): PresentationState =
        when (raw?.trim()?.lowercase()) {
            "changed" -> PresentationState.CHANGED
            "presented" -> PresentationState.PRESENTED
            else -> PresentationState.PRESENTED
        }
}
