/*
 * Pairs the permission decisions shown as regular choices with an optional separate rejection
 * choice.
 */
package app.chat

import app.model.PermissionDecision

data class ApprovalActionPresentation(
    val regularOptions: List<PermissionDecision>,
    val rejectionOption: PermissionDecision?
)
