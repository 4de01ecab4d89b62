/*
 * Suspends until the job completes and returns Unit; a null job returns null at once.
 */
package app.chat

import kotlinx.coroutines.Job

suspend fun SuspendInvoker(action: Job?): Unit? {
    if (action == null) return null
    action.join()
    return Unit
}
