/*
 * Wraps a network transport failure as a FeedbackApiError, keeping the original throwable as the
 * cause.
 */
package app.feedback

data class TransportException(val wrapped: Throwable) : FeedbackApiError(
    "Network transport error: ${wrapped.localizedMessage}",
    wrapped
) {
    override fun toString(): String = "Transport(wrapped=$wrapped)"
}
