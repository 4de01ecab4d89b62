/*
 * Groups a parsed outcome string, optional feedback and a permission decision.
 */
package app.voice4

import app.model.PermissionDecision

internal data class RealtimeVoicePendingInteractionParsedResponse(
    val outcome: String,
    val feedback: String?,
    val approvalOption: PermissionDecision,
)
