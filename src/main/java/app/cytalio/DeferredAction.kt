package app.cytalio

import app.voice4.DictationController

/**
 * Deferred callback selected by [kind]; most variants only run while [token] is still current.
 */
class DeferredAction(val token: Int, val receiver: Any?, val payload: Any?, val kind: Int) : () -> Unit {

    /**
     * The secondary constructors only reorder arguments; all three build the same action.
     */
    constructor(receiver: Any?, token: Int, payload: Any?, kind: Int) : this(token, receiver, payload, kind)

    constructor(receiver: Any?, payload: Any?, token: Int, kind: Int) : this(token, receiver, payload, kind)

    override fun invoke() {
        // Each kind fixes the receiver and payload types, and a mismatch fails with a
        // ClassCastException when invoked.
        when (kind) {
            7 -> {
                receiver as QbotScheduleViewModel; payload as (() -> Unit)
                if (token == receiver.generation) payload.invoke()
            }
            8 -> {
                receiver as QbotSettingsManager; payload as QbotSettingsCache; val cached = receiver.stateHolder
                if (token == receiver.epoch && cached.value.active) { receiver.target = payload.source; receiver.stateFlow.value = cached.value.copy(profile = payload.profile, environments = null); receiver.logEvent("cache_hit") }
            }
            9 -> {
                receiver as QbotSettingsManager; payload as (QbotSettingsState) -> QbotSettingsState
                if (receiver.isCurrentEpoch(token)) receiver.stateFlow.value = payload(receiver.stateHolder.value)
            }
            else -> {
                receiver as DictationController; payload as (() -> Unit)
                if (receiver.requestId.value == token) payload.invoke()
            }
        }
    }
}
