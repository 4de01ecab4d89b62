package app.chat

/**
 * level holds the quote nesting depth.
 */
internal data class Quote(val level: Int, val text: String) : UiMarker
