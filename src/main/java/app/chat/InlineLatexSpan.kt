/*
 * Pairs an inline LaTeX body string with an integer end position.
 */
package app.chat

internal data class InlineLatexSpan(val body: String, val end: Int)
