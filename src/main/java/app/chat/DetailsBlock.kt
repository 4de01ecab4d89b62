/*
 * Holds a parsed details block: its inclusive end index, optional summary, body text and open
 * flag.
 */
package app.chat

internal data class DetailsBlock(
    val endIndexInclusive: Int,
    val summary: String?,
    val body: String,
    val open: Boolean
)
