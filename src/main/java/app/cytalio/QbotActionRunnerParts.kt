package app.cytalio

import app.diagnostics.AppLogger

/*
 * What QbotActionRunner's kinds 1 (a ready initialization) and 2 (opening billing) read of
 * the setup sheet's store. Written from the runner's names and comments; no built file runs those two kinds yet.
 */

/** The store's state under the name the runner sets it by. */
internal val LegalStateStore.mutableState get() = state

/** A billing refusal is kept on the sheet (handleBillingFailure) until its web page is opened. */
internal val LegalStateStore.awaitingBilling: Boolean get() = state.value.billingError != null

/** Where a ready bot's setup config is kept: the qbot settings store. */
internal val LegalStateStore.registry: QbotConfigStore get() = config

/** The setup options a ready bot was created with. */
class Options(val config: Any?)

/** The voice binding that waits for a bot: its holder keeps the ready bot's id with the binding. */
class VoiceKey(val holder: VoiceKeyHolder)

class VoiceKeyHolder {
    var pending: Pair<String, Any?>? = null
}

/** The qbot initialization's event log (the app's log, tag Alnevio.App). */
internal object AppEventLogger {
    fun info(message: String) = AppLogger.infoApp(message)
}

/* The billing retry (runStreamRetry): the setup's request generation, its billing refusal, its end. */
internal val LegalStateStore.activeRequestId: Long get() = generation

internal val QbotSetupState.pendingRetry: BillingException? get() = billingError

/** The setup's request ended: the sheet stops loading. */
internal fun LegalStateStore.completeRequest() {
    state.value = state.value.copy(loading = false)
}

/**
 * Runs the refusal's billing step (its [BillingException.error] stepper) with [openBilling], the action that opens the
 * billing page (QbotActionRunner kind 2): true when the step ended the flow.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun BillingException.execute(openBilling: () -> Unit): Boolean =
    (error as (suspend (Any?) -> Boolean)?)?.invoke(openBilling) ?: false
