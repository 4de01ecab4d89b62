/*
 * Drains a single pending-item slot on the controller. Each item is reported, and its result is
 * applied locally, one item at a time, after any earlier job finishes. The loop stops once the
 * slot is empty or the controller's generation differs from the one captured at construction.
 */
package app.cytalio

import app.monitor.MonitorRunner
import app.artifact.ChatSuspendLambda
import com.alnevio.mobile.features.qbot.QbotReadResult
import kotlinx.coroutines.CoroutineScope

/**
 * 条目回报协程：依次上报待处理条目，并把结果应用到本地。
 */
class ItemReportCoroutine(
  private val controller: QbotController,
  private val requestGeneration: Int,
  private val account: Account,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waits for the previous job, so these reports never overlap it.
        controller.previousJob?.join()
        while (true) {
            if (requestGeneration != controller.generation) return
            val item = controller.pendingItem ?: return
            // Clearing the slot before the report lets an item set during the call be taken on the
            // next loop pass.
            controller.pendingItem = null
            val result = controller.readWithTimeout("report", MonitorRunner(account, item, null, 26)) as QbotReadResult?
            if (result != null && requestGeneration == controller.generation) {
                controller.readWithTimeout("local_update", ChatSuspendLambda(controller, account, result, null, 17))
            }
        }
    }
}
