/*
 * Plain value pairing a title with a message.
 */
package app.settings

data class ErrorMessage(val title: String, val message: String)
