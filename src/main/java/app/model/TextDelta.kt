/*
 * An Outcome carrying a text fragment, printed as Delta(text=...).
 */
package app.model

data class TextDelta(val text: String) : Outcome {
    override fun toString(): String = "Delta(text=$text)"
}
