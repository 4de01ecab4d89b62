/*
 * Describes one tag: its name, closing flag, raw attribute text and end index.
 */
package app.chat

data class HtmlTag(
    val name: String,
    val closing: Boolean,
    val attributes: String,
    val end: Int,
)
