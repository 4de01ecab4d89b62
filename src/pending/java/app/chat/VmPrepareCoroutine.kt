/*
 * Resolves the session's VM history entry, passes it to the attachment store, and then either
 * marks preparation done or builds, configures and publishes a HistoryCache. Both paths set
 * prepareDone, and they call resumeAfterPrepare only when prepareAwaited is already true.
 */
package app.chat

import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmHistoryScope
import app.parcel2.EntryHandle
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.session3.HistoryCache
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/*
 * Prepares the VM history cache for the current session and publishes it,
 * or records the failure when the entry cannot be loaded.
 */
private class VmPrepareCoroutine(
    private val `$sid`: EntryHandle?,
    private val `this$0`: SessionController,
) {
    suspend fun run() {

        try {
            val entry = run {
                // If the Result has failed, getOrThrow rethrows its error into the catch below. A
                // null value falls through to polling instead.
                val binder = `$sid`?.pending as CompletableDeferred<Result<VmHistoryScope?>>?
                if (binder != null) {
                    val loaded = binder.await().getOrThrow()
                    if (loaded != null) return@run loaded
                }
                // A null result, whether from the 1,500 ms timeout or from the block itself,
                // becomes a STORAGE error.
                withTimeoutOrNull(1_500L, ThreadPollingJob(`this$0`, null)) ?: throw VmHistoryException(ErrorCode.STORAGE)
            }
            val stored = `this$0`.attachmentStore3.prepare(entry)
            `this$0`.lastResumeIndex = stored.resumeIndex
            // Adopted entries always get a cache. Otherwise level 6 or higher needs a ready source
            // session, and lower levels, such as 5, never build one.
            val shouldBuildCache = when {
                stored.adopted -> true
                EndpointConfig.current.level >= 6 -> {
                    // The source is the current session if it has a snapshot, then the in-flight
                    // load, then a fresh load of the current session. A missing current session
                    // throws and takes the failure path.
                    val sourceThread = `this$0`.currentSession()?.takeIf { it.snapshot != null }
                        ?: `this$0`.sessionLoad?.session?.await()
                        ?: run {
                            val activeThread = `this$0`.currentSession()!!
                            `this$0`.loadSession(activeThread.id, false)
                        }
                    sourceThread.isReady()
                }
                else -> false
            }
            if (!shouldBuildCache) {
                `this$0`.prepareDone = true
                if (`this$0`.prepareAwaited) {
                    // Resume only when preparation was awaited and there is pending work or a
                    // forced resume.
                    if (!`this$0`.hasPendingWork() && !`this$0`.forceResume) return
                    `this$0`.resumeAfterPrepare()
                }
                return
            }

            val budget = `this$0`.windowBudget
            val cacheContext = `this$0`.cacheContext
            val store = `this$0`.attachmentStore3
            val controller = `this$0`
            val cache = HistoryCache(cacheContext, store, entry, budget.copy(byteBudget = 0), BooleanProvider(controller, 19), BooleanProvider(controller, 20), AnalyticsLogger(controller, 6), BooleanProvider(controller, 21), controller::completeVmLiveTurn, controller::confirmVmLiveInput, AnalyticsLogger(controller, 7), QuerySettings(controller, null), AnalyticsLogger(controller, 8), ScreenTriggerTask(controller, null, 0), controller::activateVmRunningInput, AnalyticsLogger(controller, 9), controller::releaseVmEntryReplayHold)
            `this$0`.historyCache.value = cache
            val pendingMax = `this$0`.pendingMax.value?.toInt()
            if (pendingMax != null) cache.setPendingMax(pendingMax)
            cache.setAdopted(stored.adopted)
            // Set only once, from the first adopted entry, falling back to 0 when the store gives
            // no index.
            if (stored.adopted && `this$0`.initialResumeIndex == null) `this$0`.initialResumeIndex = stored.resumeIndex ?: 0
            `this$0`.historyReady = true
            cache.attachHandle(`$sid`)
            `this$0`.prepareDone = true
            if (`this$0`.prepareAwaited) {
                cache.setActive(true)
                `this$0`.resumeAfterPrepare()
            }
            AppLogger.log(LogLevel.INFO, "Nimbus.Cache", "vm_prepare_ready sid=${`this$0`.currentSession()?.id} adopted=${stored.adopted}", null)

        } catch (error: CancellationException) {
            // Rethrown so that cancellation is not recorded as a prepare failure.
            throw error

        } catch (error: Exception) {
            `this$0`.prepareError.value = error
            // The failed state is shown only when there is no current session or that session has
            // no messages.
            if (`this$0`.currentSession()?.messages?.isEmpty() != false) {
                `this$0`.setTaskListState(TaskListState.Failed(ErrorMapper.toUiError(error, `this$0`.context)))
            }
            AppLogger.log(LogLevel.INFO, "Nimbus.Cache", "vm_prepare_failed sid=${`this$0`.currentSession()?.id} error_type=${error::class.java.simpleName}", null)
        }
    }


}
