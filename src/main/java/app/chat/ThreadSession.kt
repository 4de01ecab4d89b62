/*
 * Session marker keyed by a session id, printed as Thread(sessionId=…).
 */
package app.chat

data class ThreadSession(
  val sessionId: String,
) : SessionMarker {
  override fun toString(): String = "Thread(sessionId=$sessionId)"
}
