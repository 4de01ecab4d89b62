/*
 * Wraps a deferred callback whose behaviour is chosen by the integer kind. Receiver and payload
 * are cast to the types that kind expects, so a mismatched pairing fails with ClassCastException.
 * Stale tokens are handled differently: kind 0 throws, while the other gated kinds skip silently.
 */
package app.cytalio

import app.model.Task
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuoteChain
import app.voice4.DictationController
import java.util.concurrent.CancellationException

/**
 * Deferred callback selected by [kind]; most variants only run while [token] is still current.
 */
class DeferredAction(val token: Int, val receiver: Any?, val payload: Any?, val kind: Int) : () -> Unit {

    /**
     * Both secondary constructors only reorder the same four arguments into the primary order of
     * token, receiver, payload and kind.
     */
    constructor(receiver: Any?, token: Int, payload: Any?, kind: Int) : this(token, receiver, payload, kind)

    constructor(receiver: Any?, payload: Any?, token: Int, kind: Int) : this(token, receiver, payload, kind)

    override fun invoke() {
        when (kind) {
            0 -> {
                receiver as QbotConversationViewModel; payload as (() -> Unit)
                // The call needs both a matching generation and a resumed owner, and a stale call
                // aborts by throwing instead of returning.
                if (token != receiver.generation || !receiver.resumed) throw CancellationException("QBot owner changed")
                payload.invoke()
            }
            4 -> {
                receiver as QbotPanelState; payload as QbotItem
                // Here token is an index into the item's actions, so an out-of-range token throws
                // instead of being skipped.
                receiver.onAction(payload, payload.summary.actions[token])
            }
            5 -> {
                receiver as ItemLoader; payload as QbotQuoteChain
                if (receiver.generation == token) {
                    receiver.stateFlow.value = (receiver.state.value as QbotQuoteState).copy(chain = payload, loading = false)
                }
            }
            7 -> {
                receiver as QbotScheduleViewModel; payload as (() -> Unit)
                if (token == receiver.generation) payload.invoke()
            }
            8 -> {
                receiver as QbotSettingsManager; payload as QbotSettingsCache; val cached = receiver.stateHolder
                // This runs only for the current epoch while the cached state is active, and
                // environments is reset to null together with the new profile.
                if (token == receiver.epoch && cached.value.active) { receiver.target = payload.source; receiver.stateFlow.value = cached.value.copy(profile = payload.profile, environments = null); receiver.logEvent("cache_hit") }
            }
            9 -> {
                receiver as QbotSettingsManager; payload as (QbotSettingsState) -> QbotSettingsState
                if (receiver.isCurrentEpoch(token)) receiver.stateFlow.value = payload(receiver.stateHolder.value)
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                (receiver as (List<Task>, Int) -> Unit)(payload as ArrayList<Task>, token)
            }
            else -> {
                receiver as DictationController; payload as (() -> Unit)
                // Any kind value not matched above lands here and is gated on the controller's
                // current request id.
                if (receiver.requestId.value == token) payload.invoke()
            }
        }
    }
}
