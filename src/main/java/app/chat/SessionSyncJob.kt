/*
 * Wraps a session sync call, with argument 2, as a launchable coroutine block.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal fun syncSessionsBlock(synchronizer: SessionSynchronizer): suspend CoroutineScope.() -> Unit = {
    synchronizer.sync(2)
}
