/*
 * Runs qbot initialization for one generation of the legal state store. It logs a start event,
 * runs the initialization task under a timeout, and hands the resulting bot id to the controller's
 * configure step along with a failure reporter. Direct store updates compare the captured
 * generation with the store's current one, so a superseded run leaves newer state alone. A
 * timeout, a cancellation, a billing error and any other exception each lead to a different store
 * action.
 */
package app.cytalio

import app.diagnostics.AppLogger
import errors.errorDetails
import app.session2.toErrorKind
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.ui.EffectLambda
import kotlin.jvm.functions.Function1

internal class QbotInitCoroutine(
    private val generation: Long,
    private val store: LegalStateStore,
    private val effect: (Any?) -> Unit,
    private val initialState: LegalState,
    private val profileDraft: QbotProfileDraft,
    private val telemetry: TelemetryTracker,
    private val callback: Function1<*, *>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The results of these prefix checks are not used.
        if (!"qbot initialization result=started".startsWith("technical_event ")
            && !"qbot initialization result=started".startsWith("technical_telemetry ")
        ) {
            "qbot initialization result=started".startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.log("Lumen.App", "qbot initialization result=started", null)
        try {
            // The limit is 90000 ms, so 90 seconds; expiry throws TimeoutCancellationException out
            // of withTimeout.
            val createBotController: CreditConfirmFlow =
                withTimeout(90000L, QbotInitializationTask(initialState, store, profileDraft))
            val id = createBotController.id
            val botId = if (id != null && !id.isBlank()) id else null
            // A null or blank id counts as a failed creation and is signalled by throwing
            // AbortSignal.
            if (botId == null) {
                throw AbortSignal(0)
            }
            // A newer initialization started while the task ran, so this result is dropped without
            // configuring.
            if (generation != store.generation) {
                return
            }
            val configured = createBotController.configureOp(
                SubmitFailureReport(generation, store, telemetry, botId, createBotController, callback, 1)
            )
            // When configuration reports false, the store is cleared, but only if this run is
            // still current.
            if (!configured && generation == store.generation) {
                store.clear()
            }
        } catch (e: TimeoutCancellationException) {
            store.reportFailure(generation, ErrorKind.TIMEOUT, effect, null)
        } catch (e: CancellationException) {
            if (generation == store.generation) {
                store.state.value = LegalState()
            }
            // The results of these prefix checks are not used.
            if (!"qbot initialization result=cancelled".startsWith("technical_event ")
                && !"qbot initialization result=cancelled".startsWith("technical_telemetry ")
            ) {
                "qbot initialization result=cancelled".startsWith("telemetry stage=debug_upload_blocked ")
            }
            AppLogger.log("Lumen.App", "qbot initialization result=cancelled", null)
            // Rethrown so that the coroutine's cancellation keeps propagating after the state
            // reset and log.
            throw e
        } catch (e: Exception) {
            // Billing errors go to their own handler instead of the generic failure report.
            if (e is BillingException) {
                store.handleBillingFailure(generation, e, effect)
                return
            }
            store.reportFailure(generation, toErrorKind(e), effect, errorDetails(e))
        }
    }
}
