/*
 * Holds a syntax token's start and end offsets with its kind; toString prints Token(...).
 */
package app.chat

data class TokenRange(val start: Int, val end: Int, val role: SyntaxTokenKind) {
    override fun toString(): String = "Token(start=$start, end=$end, role=$role)"
}
