package app.errors

import java.io.InterruptedIOException

// The classification PermissionSubmitCoroutine asks for, written from its call and comment.
object ErrorClassifier {
    /** True for a failure that broke off in transit (a timeout or an interrupted read): the submit may be retried. */
    fun isInterruptMessage(error: Throwable): Boolean = generateSequence(error) { it.cause }.any { it is InterruptedIOException }
}
