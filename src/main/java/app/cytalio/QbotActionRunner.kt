/*
 * Runs one of three deferred callbacks chosen by kind, and each first compares its captured
 * generation with its owner's, so a callback from an older run does nothing. Kind 0 applies a
 * failed submission to a composer: it restores the draft, marks the matching outgoing item failed,
 * picks an error resource and publishes the state, notifying the controller when relevant fields
 * changed. Kind 1 marks initialization ready, records a pending voice key, registers the config
 * and calls onReady. Other kinds open the billing page for the still-shown billing error and ask
 * for a retry when it does not open.
 */
package app.cytalio

import app.bot.BotUtils
import app.feedback.TransportException
import com.alnevio.mobile.features.qbot.QbotSubmission
import java.io.IOException

class QbotActionRunner(private val generation: Long, private val owner: Any?, private val payload: Any?, private val failure: Any?, private val holder: Any?, private val onResult: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val controller = owner as ComposerDraftController
                val submission = payload as QbotSubmission
                val uuid = submission.uuid
                val error = failure as Exception
                val baseline = holder as QbotClearedDraft?
                val status = onResult as Int?
                val current = controller.generation
                // The identity check (!==) also drops the callback when the uuid now maps to a
                // different submission object.
                if (generation != current || controller.submissions[uuid] !== submission) return

                val isPausedError = BotUtils.isBotPausedError(error)
                if (isPausedError) {
                    controller.setPaused(true)
                }

                val inputError = error as? QbotInputException
                val errorMessage = inputError?.formatMessage()
                // A paused-bot error suppresses the input message, so the paused resource is used
                // instead.
                val message = errorMessage.takeUnless { isPausedError }
                val previous = controller.stateHolder.value as QbotComposerState
                val restored = controller.restoreFailedSubmission(previous, submission, baseline)

                // string resource ids
                val errorRes = when {
                    // Cases are tried in order: an input message leaves sendError null; otherwise
                    // a paused error wins over any status, so paused with status 503 still gets
                    // the paused resource; 502 and 503 share one resource.
                    message != null -> null
                    isPausedError -> 2131887579
                    status == 413 -> 2131887515
                    status == 502 || status == 503 -> 2131887580
                    error is TransportException || error is IOException -> 2131887577
                    else -> 2131887578
                }

                val failedOutgoing = restored.outgoing.map {
                    if (it.uuid == uuid) it.copy(status = SendStatus.Failed) else it
                }
                val failed = restored.copy(
                    outgoing = failedOutgoing,
                    sendError = errorRes
                )

                val outgoing = failed.outgoing
                controller.stateFlow.value = failed
                // Compared against previous, the state before the update; any of these differences
                // triggers onChanged.
                val textChanged = previous.outgoing != outgoing ||
                    previous.enabled != failed.enabled ||
                    previous.botPaused != failed.botPaused ||
                    previous.sending != failed.sending ||
                    previous.sendRequest != failed.sendRequest

                if (textChanged) {
                    controller.onChanged()
                } else if (previous.textRevision != failed.textRevision) {
                    val hasUnknown = outgoing.any { it.status.isUnknownOrFailed() }
                    if (hasUnknown) {
                        controller.onChanged()
                    }
                }

                if (message != null) {
                    controller.failureMessage.value = message
                }
            }
            1 -> {
                val store = owner as LegalStateStore
                val key = payload as VoiceKey?
                val id = failure as String
                val options = holder as Options
                val onReady = onResult as (String) -> Unit
                // The user must still have accepted as well, so a callback arriving after
                // acceptance was withdrawn does nothing.
                if (generation == store.generation && store.accepted.value) {
                    store.mutableState.value = LegalState()
                    AppEventLogger.info("qbot initialization result=ready")
                    if (key != null) {
                        val pending = Pair(id, key)
                        key.holder.pending = Pair(id, pending)
                    }
                    store.registry.put(id, options.config)
                    onReady(id)
                }
            }
            else -> {
                val store = owner as LegalStateStore
                val term = payload as BillingException
                val openBilling = failure as (String) -> Boolean
                val url = holder as String
                val retry = onResult as (ErrorKind) -> Unit
                val state = store.state
                // === requires the shown billing error to be the very instance this callback was
                // made for, so a newer error, even one equal in value, does not open the page.
                if (generation == store.generation && store.awaitingBilling && (state.value as LegalState).billingError === term) {
                    val opened = openBilling(url)
                    // websiteOpen is stored before retry runs, so the state records a failed open
                    // too.
                    store.mutableState.value = (state.value as LegalState).copy(websiteOpen = opened)
                    AppEventLogger.info("qbot initialization event=open_billing_web opened=$opened")
                    if (!opened) {
                        retry.invoke(ErrorKind.RETRY)
                    }
                }
            }
        }
    }
}
