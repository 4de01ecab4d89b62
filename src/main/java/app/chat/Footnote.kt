/*
 * Holds one footnote's identifier, display number and Markdown body as a value.
 */
package app.chat

internal data class Footnote(val id: String, val number: Int, val markdown: String)
