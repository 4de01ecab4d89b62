/*
 * Pairs a message with its approval so both travel together as one value.
 */
package app.chat

import app.model.Approval
import app.model.Message2

internal data class ApprovalQueueCandidate(
    val message: Message2,
    val approval: Approval
)
