/*
 * Runs a billing retry through a QbotActionRunner, then settles the shared ledger state. Each
 * branch changes state only while reqId is still the active request, so a stale retry cannot alter
 * a newer one.
 */
package app.cytalio

import java.util.concurrent.CancellationException

suspend fun runStreamRetry(
    retry: BillingException,
    reqId: Long,
    ledgerManager: LegalStateStore,
    actionExecutor: (ErrorKind) -> Unit,
    onStreamReady: (String) -> Boolean,
    endpoint: String
) {
    try {
        if (retry.execute(
                QbotActionRunner(
                    reqId,
                    ledgerManager,
                    retry,
                    onStreamReady,
                    endpoint,
                    actionExecutor, 2
                )
            )
        ) {
            return
        }
        // The retry returned false, so the request is completed.
        if (reqId == ledgerManager.activeRequestId) {
            ledgerManager.completeRequest()
        }
    } catch (e: CancellationException) {
        // On cancellation the billing error is cleared, and the exception is rethrown so that
        // coroutine cancellation still propagates.
        if (reqId == ledgerManager.activeRequestId) {
            ledgerManager.mutableState.value = ledgerManager.state.value.copy(billingError = null)
        }
        throw e
    } catch (e: Exception) {
        // Other failures act only if this retry is still the pending one. In that case they clear
        // the error and report RETRY, and the exception is not rethrown.
        if (reqId == ledgerManager.activeRequestId && ledgerManager.state.value.pendingRetry === retry) {
            ledgerManager.mutableState.value = ledgerManager.state.value.copy(billingError = null)
            actionExecutor(ErrorKind.RETRY)
        }
    }
}
