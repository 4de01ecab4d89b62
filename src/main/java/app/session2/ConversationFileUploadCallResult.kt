/*
 * Holds an upload call's HTTP status code and its raw response body.
 */
package app.session2

data class ConversationFileUploadCallResult(val statusCode: Int, val body: String)
