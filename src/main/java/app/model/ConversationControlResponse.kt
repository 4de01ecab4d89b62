/*
 * Result of one control request: success flag, optional error, current model.
 */
package app.model

data class ConversationControlResponse(
    val requestID: String,
    val succeeded: Boolean,
    val errorMessage: String?,
    val currentModel: String?,
)
