/*
 * Carries thinking text as one kind of TaggedMarker, like Narration.
 */
package app.model

data class Thinking(val text: String) : TaggedMarker
