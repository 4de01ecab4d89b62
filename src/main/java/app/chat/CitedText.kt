/*
 * A UI token that holds an ordered list of nested UI tokens.
 */
package app.chat

data class TextWithCitations(
    val elements: List<UiToken>,
) : UiToken
