/*
 * A navigation outcome carrying a description, which is passed to the session's rejection handler.
 */
package app.voice.text

internal data class Rejected(val description: String) : QWebNavigationResult
