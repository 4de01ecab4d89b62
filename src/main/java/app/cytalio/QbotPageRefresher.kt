/*
 * Loads one page of the conversation window and records the outcome in the view model's state.
 * State is touched only while accessToken and refreshToken still equal vm.generation and
 * vm.revision. Two collaborators built from the same arguments go to loadWindowPage together with
 * connectivity and the debouncer. A false result or a generic failure sets pageFailed, while
 * status 401, 403 or 404 stops the session, clears the connection and sets the error state.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.feedback.UnexpectedStatusException
import java.util.concurrent.CancellationException

internal class QbotPageRefresher(
    private val account: Account,
    private val interceptors: QbotPageQuery,
    private val viewModel: QbotConversationViewModel,
    private val accessToken: Int,
    private val refreshToken: Int,
    private val expiresSec: Boolean,
    private val userId: Int,
    private val tenantId: Boolean,
    private val tenant: Boolean
) {
    suspend operator fun invoke() {
        // Both collaborators receive this one ref, so either can set it while the load runs.
        val resultFlag = kotlin.jvm.internal.Ref.BooleanRef()
        val vm = viewModel
        val mutableState = vm.state
        val mutableStateFlow = vm.mutableState
        try {
            val connected = viewModel.connectivity.isConnected()
            val debouncer = viewModel.debouncer

            var collectorChain = QbotPageFlowCollector(
                accessToken, refreshToken, userId, account, viewModel, interceptors, resultFlag, expiresSec, tenantId, tenant
            )
            
            val suspendFn = QbotPageSyncCoroutine(
                accessToken, refreshToken, userId, account, viewModel, interceptors, resultFlag, tenantId, expiresSec, tenant
            )

            val loaded = loadWindowPage(
                account, interceptors, connected, debouncer, collectorChain, suspendFn
            ) as Boolean

            if (!loaded) {
                // A newer generation or revision means another load has started, so this result is
                // dropped rather than overwriting its state.
                if (accessToken == vm.generation && refreshToken == vm.revision) {
                    // Reads the current value from state and writes an altered copy to
                    // mutableState.
                    val current = mutableState.value as QbotConversationState
                    mutableStateFlow.value = current.copy(pageFailed = true)
                }
            }
        } catch (cause: CancellationException) {
            // Rethrown so cancellation propagates instead of being reported as a page failure.
            throw cause
        } catch (exception: Exception) {
            if (accessToken == vm.generation && refreshToken == vm.revision) {
                // Exceptions that are not UnexpectedStatusException give null and fall through to
                // pageFailed.
                val status = (exception as? UnexpectedStatusException)?.code
                if (status == 401 || status == 403 || status == 404) {
                    vm.stopSession()
                    vm.connectTo(null)
                    vm.setErrorState(true)
                } else {
                    val current = mutableState.value as QbotConversationState
                    mutableStateFlow.value = current.copy(pageFailed = true)
                }
                AppLogger.delegate.write("Alnevio.Window", "qbot_page event=failed category=${exception.javaClass.simpleName}", null)
            }
        } finally {
            // Runs after success, failure or cancellation, so loadingPage is reset unless a newer
            // load has taken over.
            if (accessToken == vm.generation && refreshToken == vm.revision) {
                val current = mutableState.value as QbotConversationState
                mutableStateFlow.value = current.copy(loadingPage = false)
            }
        }
    }
}
