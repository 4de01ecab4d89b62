/*
 * Error whose message includes the invalid session timestamp the server returned.
 */
package app.session2

data class InvalidTimestamp(public val value: String) :
    MessageException("The server returned an invalid session timestamp: $value")
