package app.session3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A conversation's mark-read queue as its running job's completion callback sees it: one running request and its
 * job, one deferred request that takes the next turn, and the scope they run in.
 */
interface SubmissionQueue {
    val scope: CoroutineScope
    var markJob: Job?
    var pendingMarkRead: ReadRequest?
    var deferredMarkRead: ReadRequest?

    /** Whether a deferred request that must not outlive the screen may still run. */
    fun canResubmit(): Boolean

    /** Runs [request] now, or defers it behind the running one. */
    fun scheduleMarkRead(request: ReadRequest)
}
