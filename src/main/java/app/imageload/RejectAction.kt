/*
 * Declares a verdict that rejects an image request with a reason.
 */
package app.imageload

data class Reject(
    val reason: String,
) : ImageRequestVerdict
