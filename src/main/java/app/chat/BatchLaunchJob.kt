/*
 * Starts one RefreshTasksAction per task concurrently in the given scope. It then awaits the jobs
 * in list order and sets allSucceeded to false at the first false result; it never sets it to
 * true.
 */
package app.chat

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.model.SessionScope

class BatchLaunchJob(
    val tasks: ArrayList<LogicalKey>,
    val allSucceeded: Ref.BooleanRef,
    val registry: ChatViewModel,
    val request: SessionScope,
    val timestamp: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val jobs = tasks.map { task ->
            scope.async(block = RefreshTasksAction(registry, request, task, timestamp))
        }
        if (jobs.isEmpty()) {
            return
        }
        for (job in jobs) {
            // Returns on the first failure, so the jobs after it are not awaited here.
            if (!job.await()) {
                allSucceeded.element = false
                return
            }
        }
    }
}
