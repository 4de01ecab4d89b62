/*
 * Holds a body string with an inclusive end index, compared by value.
 */
package app.chat

data class CenteredHtmlBlock(
    val endIndexInclusive: Int,
    val body: String,
)
