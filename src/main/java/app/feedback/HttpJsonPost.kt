/*
 * Holds a JSON body to post with its read timeout, which construction rejects unless it is
 * positive.
 */
package app.feedback

data class HttpJsonPost(
  val body: String,
  val readTimeoutMillis: Long,
) {
  init {
    require(readTimeoutMillis > 0)
  }
}
