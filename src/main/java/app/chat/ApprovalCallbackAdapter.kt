/*
 * Forwards an approval, its permission decision and an optional appended string to delegate. Both
 * kind branches make the same call, and a null delegate makes the call do nothing.
 */
package app.chat

import app.model.Approval
import app.model.PermissionDecision

class ApprovalCallbackAdapter(
    val delegate: ((Approval, PermissionDecision, String?) -> Unit)?,
    val kind: Int,
) :
    (Approval, PermissionDecision, String?) -> Unit {
    override fun invoke(approvalData: Approval, option: PermissionDecision, append: String?) {
        when (kind) {
            0 -> {
                delegate?.invoke(approvalData, option, append)

            }

            else -> {
                delegate?.invoke(approvalData, option, append)

            }
        }
    }
}
