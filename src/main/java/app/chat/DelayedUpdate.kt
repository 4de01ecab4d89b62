/*
 * Waits 250 ms, then wakes the reuse controller while holding the action dispatcher's exclusive
 * lock.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.delayedUpdate(viewModel: SessionController) {
    delay(250)
    viewModel.actionDispatcher.withExclusiveLock {
        viewModel.reuseController.wake()
    }
}
