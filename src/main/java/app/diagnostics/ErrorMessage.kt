/*
 * Holds a title and a message that describe one error.
 */
package app.diagnostics

data class ErrorMessage(val title: String, val message: String)
