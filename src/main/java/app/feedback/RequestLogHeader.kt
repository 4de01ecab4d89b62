/*
 * One request or response header name and value captured for exchange logging.
 */
package app.feedback

data class RequestLogHeader(val name: String, val value: String)
