/*
 * A navigation to evaluate, made of its target URL, headers and purpose.
 */
package app.voice.text

internal data class QWebNavigationRequest(
  val url: String,
  val headers: Map<String, String>,
  val purpose: CaptchaKind,
)
