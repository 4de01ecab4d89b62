package app.coroutine

import kotlin.coroutines.Continuation

/**
 * A suspending body that its saved continuation frames re-enter: a frame stores the result it was
 * resumed with, marks its label and calls back into the body with itself as the continuation.
 */
interface SuspendDispatcher {
    /** Runs (or resumes, when [continuation] is one of its own frames) the dispatcher's body. */
    fun invokeSuspend(input: Any?, continuation: Continuation<Any?>): Any?
}
