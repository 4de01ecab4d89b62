package app.chat

/**
 * UI state holding one approval request.
 */
data class Approval(val approval: ApprovalRequest) : BaseUiState()
