/*
 * Runs the callback through BackgroundTasks under the session action dispatcher's exclusive lock.
 */
package app.chat

import app.sellerel.BackgroundTasks

internal class StateCollector4(
    private val session: SessionController
) {
    suspend fun run(callback: () -> Unit) {
        session.actionDispatcher.withExclusiveLock(BackgroundTasks(callback, null, 3))
    }
}
