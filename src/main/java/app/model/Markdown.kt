/*
 * Content block wrapping Markdown text, with equality and hashing based only on that text.
 */
package app.model

data class Markdown(
    val text: String,
) : ContentBlock() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Markdown) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        // Derived from text alone, so blocks that are equal by text also share a hash code.
        return text.hashCode() * 31
    }

    // Markdown blocks never carry a source.
    override fun toString(): String = "Markdown(text=$text, source=null)"
}
