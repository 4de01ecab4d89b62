package app.model

/**
 * 审批内容块 */
data class ApprovalBlock(
  val approval: Approval
) : ContentBlock()
