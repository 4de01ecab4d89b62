/*
 * A history position identified only by a request ID.
 */
package app.voice4

data class ResolvedRequest(
    val requestID: String,
) : HistoryPosition {
    override fun toString(): String = "Resolved(requestID=$requestID)"
}
