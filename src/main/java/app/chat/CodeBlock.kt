/*
 * Data class recording a code block's language; toString prints Code(language=...).
 */
package app.chat

data class CodeBlock(val language: String) : ChatCallback {
    override fun toString(): String = "Code(language=$language)"
}
