package app.chat

import app.session3.SubmissionQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive

/** Shared callback; [caseId] selects which of the captured behaviours runs. */
class ActionLambda2(
    val captureA: Any?,
    val caseId: Int,
    val captureB: Any?,
) : (Any?) -> Any? {

    /**
     * Secondary constructor swaps the argument order so the view model always lands in captureB,
     * which the view-model cases read.
     */
    constructor(chatViewModel: ChatViewModel, captureA: Any?, caseId: Int) : this(captureA, caseId, chatViewModel)

    /**
     * Each branch casts captures and p1 to the types its caller supplies; a caseId paired with the
     * wrong captures fails with ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {
        20 -> {
        val flow = this.captureA as SubmissionQueue
        val preferenceSubmission = this.captureB as Job
        // Identity check: a job that was already replaced must not clear or resubmit for the newer
        // one.
        if (flow.markJob === preferenceSubmission) {
            flow.pendingMarkRead = null
            flow.markJob = null
            val mergingOptions = flow.deferredMarkRead
            // The pending request is taken and cleared before submit, so submit can queue a new
            // one without it being lost.
            flow.deferredMarkRead = null
            // A forced request is resubmitted even if the scope is inactive or resubmission is
            // disallowed.
            if (mergingOptions != null && (mergingOptions.survivesDispose || flow.scope.isActive && flow.canResubmit())) {
                flow.scheduleMarkRead(mergingOptions)
            }
        }
        Unit
    }
        else -> throw IllegalArgumentException("ActionLambda2 case $caseId")
    }
}
