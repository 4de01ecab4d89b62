/*
 * Holds a session ID, a page number and an optional next cursor together.
 */
package app.voice4

data class PageWalkCheckpoint(
    val sessionID: String,
    val page: Int,
    val nextCursor: Int?,
)
