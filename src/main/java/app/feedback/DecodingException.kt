/*
 * Wraps a failure to decode a response as a FeedbackApiError whose message includes the cause's
 * text.
 */
package app.feedback

data class DecodingException(val wrapped: Exception) : FeedbackApiError(
    "Unable to decode the server response: ${wrapped.localizedMessage}",
    wrapped
) {
    override fun toString(): String = "Decoding(wrapped=$wrapped)"
}
