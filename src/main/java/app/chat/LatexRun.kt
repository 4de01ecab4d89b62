/*
 * Wraps one LaTeX source string as an Element.
 */
package app.chat

data class LatexRun(
    val latex: String
) : Element
