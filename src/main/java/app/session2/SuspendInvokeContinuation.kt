/*
 * Runs the wrapped suspend block directly and returns its result.
 */
package app.session2

import kotlinx.coroutines.CoroutineScope

class SuspendInvokeContinuation(
    private val block: suspend () -> Any?
) {
    suspend operator fun invoke(target: CoroutineScope): Any? = block()
}
