/*
 * Carries narration text as one kind of TaggedMarker.
 */
package app.model

data class Narration(val text: String) : TaggedMarker
