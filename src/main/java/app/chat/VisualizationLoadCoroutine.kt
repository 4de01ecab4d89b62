/*
 * Loads a VM visualization only when reloadNonce is set. It checks that the request's scope still
 * matches the repository's, waits up to 60 seconds for RequestCollector, then feeds session polls
 * through collectLatest to VisualizationResolveContinuation. loading is set false at the start and
 * true on timeout or other failure. Other failures also clear the error state and ready flag, and
 * cancellation is logged and rethrown.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationVisualizationPresentation
import app.model.ErrorCode
import app.model.VmHistoryException
import app.model.VmResourceRequest
import app.session3.CachedSessionStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.collectLatest

internal class VisualizationLoadCoroutine(
    private val loading: MutableState<Boolean>,
    private val errorState: MutableState<ConversationVisualizationPresentation?>,
    private val ready: MutableState<Boolean>,
    private val request: VmResourceRequest,
    private val repository: CachedSessionStore,
    private val reloadNonce: Boolean,
) {
    suspend fun run(scope: CoroutineScope) {
        if (!reloadNonce) return
        loading.value = false
        val timelineScope = request.scope
        AppLogger.log(
            LogLevel.INFO, "Alder.State",
            "vm_visualization sid=${timelineScope.sessionID} stage=load revision=${request.revision}"
        )
        try {
            val currentScope = repository.scopeFor(timelineScope.sessionID)
            // A scope that has changed since the request was built is rejected with STALE_SCOPE.
            if (currentScope != timelineScope) {
                throw VmHistoryException(ErrorCode.STALE_SCOPE)
            }
            // Only this collection has a time limit; the polling below has none, and collectLatest
            // cancels any unfinished handling when a new value arrives.
            withTimeout(60000L) { RequestCollector(repository, request).collect() }

            repository.pollSession(
                    request.scope
                ).collectLatest(
                VisualizationResolveContinuation(repository, request, scope, errorState, ready, null)
            )
        } catch (error: TimeoutCancellationException) {
            // TimeoutCancellationException is a subclass of CancellationException, so this branch
            // must come first; otherwise timeouts would be rethrown as cancellations.
            loading.value = true
            AppLogger.log(
                LogLevel.INFO, "Alder.State",
                "vm_visualization sid=${request.scope.sessionID} stage=failed reason=timeout"
            )
        } catch (error: CancellationException) {
            AppLogger.log(
                LogLevel.INFO, "Alder.State",
                "vm_visualization sid=${request.scope.sessionID} stage=cancelled"
            )
            // Rethrowing keeps cancellation propagating to the caller instead of turning into the
            // failure state.
            throw error
        }
        catch (error: Exception) {
            errorState.value = null
            ready.value = false
            loading.value = true
            AppLogger.log(
                LogLevel.INFO, "Alder.State",
                "vm_visualization sid=${request.scope.sessionID} stage=unavailable error_type=${error.javaClass.simpleName}"
            )
        }
    }
}
