/*
 * Joins each job, then clears notifyFlagsPending only if the view model's version still matches
 * the captured one.
 */
package app.chat

import kotlinx.coroutines.Job

// ========== notifyFlagsPending 引入的状态回调 ==========

// === Methods ===
internal suspend fun runNotificationWorkerLoop(
    failures: ArrayList<Job>,
    version: Long,
    viewModel: ChatViewModel,
) {
    try {
        failures.forEach { it.join() }
    } finally {
        if (version == viewModel.currentVersion) viewModel.notifyFlagsPending.value = false
    }
}
