/*
 * Runs one background save-and-apply pass while holding the ViewModel's reconcileMutex, so passes
 * on the same ViewModel run one after another. The scheduler version is compared on entry and
 * again after applying. A pass that started before a newer schedule therefore leaves the persisted
 * choice alone. Any failure other than cancellation is logged and does not escape drive.
 */
package app.voice4

import app.diagnostics.AppLogger
import app.model.AvailableModel
import app.realtime.VoiceTaskModelPreference
import kotlinx.coroutines.CancellationException

/**
 * 后台 reconcile：在 reconcile 锁内保存任务模型选择；保存失败时改为重新加载模型列表，
 * 随后应用结果，并在调度版本未变时恢复持久化的选择。
 * @property viewModel 持有锁、版本与模型状态的 ViewModel
 * @property expectedVersion 入口快照的调度版本
 * @property saveAction 保存任务模型的操作
 * @property taskInfo 当前任务模型
 */
class TaskReconcileContinuation(
    private val viewModel: RealTimeVoiceViewModel,
    private val expectedVersion: Long,
    private val saveAction: suspend (String?) -> VoiceTaskModelPreference?,
    private val taskInfo: AvailableModel,
) {
    suspend fun drive() {
        val mutex = viewModel.reconcileMutex
        // Locked before the try. If the wait for the lock is cancelled, the finally block never
        // unlocks a mutex this call did not get.
        mutex.lock()
        try {
            try {
                // 调度版本已变：整段跳过。
                if (expectedVersion != viewModel.schedulerVersion) return
                // The early return above still goes through the finally block, so the lock is
                // released.
                val selection = try {
                    saveAction(taskInfo.modelId)
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Exception) {
                    AppLogger.warnVoice(
                        "voice_task_model_save_failed type=${ex::class.java.simpleName}",
                        null
                    )
                    // If reloadModels is unset, the selection becomes null. An empty reloaded list
                    // keeps the current models, but its first element still becomes the selection.
                    val reloaded = viewModel.reloadModels?.invoke()
                    if (reloaded != null) {
                        if (reloaded.second.isNotEmpty()) {
                            viewModel.models.value = reloaded.second
                        }
                        reloaded.first
                    } else {
                        null
                    }
                }
                // The selection, possibly null, is applied before the second version check.
                viewModel.applyModelList(selection)
                if (expectedVersion == viewModel.schedulerVersion) {
                    viewModel.pendingAssistantTurnIds = null
                    viewModel.applyModelList(viewModel.persistedTaskModel)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // When the version still matches, a failure in reload or apply takes the same
                // restore path as success, then the exception type is logged.
                if (expectedVersion == viewModel.schedulerVersion) {
                    viewModel.pendingAssistantTurnIds = null
                    viewModel.applyModelList(viewModel.persistedTaskModel)
                }
                AppLogger.warnVoice(
                    "voice_task_model_reconcile_failed type=${e::class.java.simpleName}",
                    null
                )
            }
        } finally {
            mutex.unlock()
        }
    }
}
