/*
 * Wraps a model approval request as a BaseUiState value that is compared by value.
 */
package app.chat

import app.model.Approval as ApprovalRequest

data class Approval(val approval: ApprovalRequest) : BaseUiState()
