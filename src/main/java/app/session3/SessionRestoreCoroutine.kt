/*
 * Starts a background reload unless access is blocked, runs a foreground load with its failure
 * captured, and applies the result only if the coroutine is still active and the session epoch
 * still matches. The returned PageFetchResult pairs whether the foreground load committed with the
 * background reload's answer.
 */
package app.session3

import app.account.VmRefreshResult
import app.bot.BotUtils
import app.chat.ComposerSuspendLambda2
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TurnsQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.restoreSession(
    viewModel: HistoryCache,
    sessionId: Long,
    requireActive: Boolean,
    request: TurnsQuery,
    forceRefresh: Boolean,
): PageFetchResult {
    var host: Deferred<Boolean>? = null
    if (viewModel.isBlocked) {
        host = null
    } else {
        // Start the reload in the background unless access is blocked
        val action = app.session3.ReloadAction(viewModel, request, forceRefresh)
        host = async(block = action)
    }

    // Run the load and capture its outcome as a Result
    val runner = ComposerSuspendLambda2(viewModel, request, null, 6)
    val result = BotUtils.runSuspendCatching(runner)

    // A cancellation during the load stops here, before any result is applied.
    currentCoroutineContext().ensureActive()

    // On a mismatch the call returns (false, false) without awaiting the reload or closing the
    // view model.
    if (sessionId != viewModel.epoch) {
        return PageFetchResult(false, false)
    }

    val exception = result.exceptionOrNull()
    if (exception != null) {
        viewModel.handleFailure(exception)
    }

    val successData = result.getOrNull() as? VmRefreshResult
    val isFailure = result.isFailure
    // Failure never proceeds. When blocked, the call proceeds only if requireActive is true and
    // the result committed; requireActive false blocks it.
    val shouldProceed = if (isFailure || (viewModel.isBlocked && (!requireActive || successData?.committed != true))) {
        false
    } else {
        true
    }

    if (shouldProceed) {
        if (viewModel.isBlocked) {
            viewModel.accessBlocked.value = false
            viewModel.onAccessChanged.invoke(true)
            viewModel.onAccessRestored()
            AppLogger.log(
                LogLevel.INFO,
                "Alnevio.Cache",
                "vm_access_restored sid=${viewModel.session.id}",
                null,
            )
        }
        // Reaching here needs a success, so a success value that is not a VmRefreshResult throws.
        val loaded = successData!!
        viewModel.onModeChange(loaded.mode)
        viewModel.items(null)
        viewModel.fetchDefault(request, true, forceRefresh)
    }

    var liveCommitted = false
    if (host != null) {
        // If no reload was started, the second field stays false.
        liveCommitted = host.await()
    }

    viewModel.close()

    return PageFetchResult(
        successData?.committed == true,
        liveCommitted,
    )
}
