/*
 * Holds one paragraph's text as a UiMarker. Equality compares the text.
 */
package app.chat

    internal data class Paragraph(val text: String) : app.chat.UiMarker
