package app.cytalio

import kotlinx.coroutines.CoroutineScope

/*
 * What the setup sheet's create attempt (the QbotInitCoroutine) calls: the
 * setup store's generation, failure and billing steps, the create task and its success step. Written from the
 * callers' names and comments.
 */

/** The setup sheet's state under the name the create attempt resets it by. */
internal typealias LegalState = QbotSetupState

/** The store's request generation: a create attempt's results apply only while it is unchanged. */
internal val LegalStateStore.generation: Long get() = currentRevision

/** Drops the sheet's state after a failed configure (a new generation). */
internal fun LegalStateStore.clear() = reset()

/**
 * A failed create of [generation] while it is current: the sheet stops loading and shows [details] (else the failure's
 * kind), and [effect] gets the failure.
 */
internal fun LegalStateStore.reportFailure(generation: Long, kind: ErrorKind, effect: (Any?) -> Unit, details: String?) {
    if (generation != currentRevision) return
    state.value = state.value.copy(loading = false, serverError = details ?: kind.name)
    effect(IllegalStateException(details ?: kind.name))
}

/**
 * A billing refusal of [generation] while it is current: the sheet keeps it ([QbotSetupState.billingError]), so the
 * next confirm runs its step (CreditConfirmFlow), and [effect] gets it.
 */
internal fun LegalStateStore.handleBillingFailure(generation: Long, error: BillingException, effect: (Any?) -> Unit) {
    if (generation != currentRevision) return
    state.value = state.value.copy(loading = false)
    // The QbotDispatchTask (its billing kind) shows the refusal while the sheet is held and visible.
    QbotDispatchTask(3, generation, this, error)()
    effect(error)
}

/** The create request of the sheet's [state] (CreditConfirmFlow) run once: the flow, holding the new bot's id. */
internal class QbotInitializationTask(
    private val state: QbotSetupState,
    private val store: LegalStateStore,
    private val draft: QbotProfileDraft,
) : suspend (CoroutineScope) -> CreditConfirmFlow {
    override suspend fun invoke(scope: CoroutineScope): CreditConfirmFlow {
        store.state.value = store.state.value.copy(loading = true, serverError = null)
        return CreditConfirmFlow(state, store, draft).also { flow ->
            flow.id = flow().let { created -> created as? String ?: (created as? KeyedEntry)?.key }
        }
    }
}

/**
 * The create's last step ([kind] 1, CreditConfirmFlow.configureOp): while [generation] is current the created bot
 * [botId] is tracked and handed to [callback]; false when a newer attempt took over.
 */
internal class SubmitFailureReport(
    private val generation: Long,
    private val store: LegalStateStore,
    private val telemetry: TelemetryTracker,
    private val botId: String,
    private val controller: CreditConfirmFlow,
    private val callback: kotlin.jvm.functions.Function1<*, *>,
    private val kind: Int,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        check(kind == 1) { "SubmitFailureReport: no kind $kind" }
        if (generation != store.generation) return false
        telemetry.track("qbot_created", mapOf("bot_id" to botId))
        @Suppress("UNCHECKED_CAST")
        (callback as kotlin.jvm.functions.Function1<Any?, Any?>).invoke(botId)
        return true
    }
}
