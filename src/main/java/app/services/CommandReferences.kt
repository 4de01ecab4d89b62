package app.services

import kotlin.coroutines.Continuation

// Written: the receivers of Function3Adapter's kinds 1 to 4 (bound function
// references R8 merged into it), in the shape its calls use; no file holds them, no file implements or builds them.

/** A receiver of a three-string command (kinds 1 to 3). */
fun interface CommandDispatcher {
    fun dispatch(command: String, target: String, payload: String): Any?
}

/** The request kind 4 hands its runner. */
class DispatchRequest

/** A receiver that runs a request with its completion action, suspending (kind 4: its continuation last). */
fun interface RequestRunner {
    fun run(request: DispatchRequest?, onDone: Function0<*>?, continuation: Continuation<Any?>?): Any?
}
