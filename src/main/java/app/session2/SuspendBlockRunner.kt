/*
 * Wraps a SuspendBlock and calls it from a suspending invoke.
 */
package app.session2

import kotlinx.coroutines.CoroutineScope

class SuspendBlockRunner(
    private val block: SuspendBlock,
) {
    suspend fun invoke(scope: CoroutineScope) = block.invoke()
}
