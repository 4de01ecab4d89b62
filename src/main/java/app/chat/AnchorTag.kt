/*
 * Holds one parsed anchor tag: exclusive end index, closing or self-closing form, and optional
 * href.
 */
package app.chat

internal data class AnchorTag(
    val endExclusive: Int,
    val closing: Boolean,
    val selfClosing: Boolean,
    val href: String?
)
