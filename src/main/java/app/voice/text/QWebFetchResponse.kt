/*
 * Status and body of a fetch; failed fetches yield 503 with an empty body.
 */
package app.voice.text

data class QWebFetchResponse(
  val status: Int,
  val body: String,
)
