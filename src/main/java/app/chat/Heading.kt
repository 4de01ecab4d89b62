/*
 * UI marker for a heading, holding its level and text.
 */
package app.chat

data class Heading(val level: Int, val text: String) : UiMarker
