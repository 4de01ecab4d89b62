package app.model

/**
 * What a cancelled approval carries beside its outcome: the user's [feedback], sent as the `payload`
 * object of the approval's control response.
 */
data class ApprovalPayload(val feedback: String)
