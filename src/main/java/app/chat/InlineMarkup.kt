/*
 * Holds one run of text together with the inline styling flags and optional footnote id that apply
 * to it.
 */
package app.chat

internal data class InlineMarkup(
    val text: String,
    val bold: Boolean,
    val italic: Boolean,
    val strikethrough: Boolean,
    val code: Boolean = false,
    val subscript: Boolean,
    val superscript: Boolean,
    val highlight: Boolean,
    val underline: Boolean,
    val latex: Boolean = false,
    val footnoteId: String? = null,
)
