/*
 * Carries one queue request's outcome: its ID, a success flag and optional result fields.
 */
package app.model

data class ComposerQueueResponse(
    val requestID: String,
    val succeeded: Boolean,
    val inputID: String?,
    val text: String?,
    val action: String?,
    val errorCode: String?,
    val disposition: String?,
    val accepted: Boolean?,
    val reason: String?,
)
