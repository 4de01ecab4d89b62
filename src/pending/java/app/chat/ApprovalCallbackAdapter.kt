package app.chat

class ApprovalCallbackAdapter(
    val delegate: ApprovalSubmitFunction?,
    val kind: Int,
) :
    ApprovalSubmitFunction {
    override fun invoke(approvalData: Approval, option: PermissionDecision, append: String?) {
        // Both kinds forward to the delegate unchanged; a null delegate makes the call a no-op.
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
