/*
 * An approval prompt's state: title, optional detail, whether it is pending, and whether it
 * reviews a plan.
 */
package app.voice4

internal data class ApprovalRequest(
    val title: String,
    val detail: String?,
    val pending: Boolean,
    val isPlanReview: Boolean,
) : ApprovalState {
    override fun toString(): String =
        "Approval(title=$title, detail=$detail, pending=$pending, isPlanReview=$isPlanReview)"
}
