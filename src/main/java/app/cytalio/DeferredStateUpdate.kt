/*
 * Runs one of four deferred actions on a target, picked by kind; each first compares the stored
 * key with a revision or epoch read from that target, so stale work does nothing. Kinds 0 and 1
 * update composer or legal state and return Unit, while kind 2 and every other kind return a
 * Boolean telling whether the key still matches.
 */
package app.cytalio

import app.auth3.AuthSessionManager
import app.core2.HashCombiner
import app.session3.HistoryCache
import app.cytalio.ComposerDraftController as QbotComposer
import app.cytalio.LegalStateStore as LegalStateHolder

class DeferredStateUpdate(private val key: Long, private val target: Any, private val kind: Int) : () -> Any {
    /**
     * Takes the target first and forwards to the primary constructor, so both argument orders
     * build the same object.
     */
    constructor(target: Any, key: Long, kind: Int) : this(key, target, kind)

    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                val composer = this.target as QbotComposer
                // A generation mismatch means a newer update exists, so this one is dropped.
                if (this.key == composer.generation) {
                    val stateValue = composer.stateHolder.value
                    val state = stateValue.copy(externalFlow = false)
                    val outgoing = state.outgoing
                    composer.stateFlow.value = state
                    // Only when outgoing, enabled, botPaused, sending and sendRequest are all
                    // equal does the narrower text check below apply; any difference reports the
                    // change.
                    if (stateValue.outgoing == outgoing && stateValue.enabled == state.enabled && stateValue.botPaused == state.botPaused && stateValue.sending == state.sending && stateValue.sendRequest == state.sendRequest) {
                        // With otherwise equal state, only a text change while a message is unknown or failed is reported.
                        if (stateValue.textRevision != state.textRevision && outgoing.any { it.status.isUnknownOrFailed() }) {
                            composer.onChanged.invoke()
                        }
                    } else {
                        composer.onChanged.invoke()
                    }
                }
                return Unit
            }
            1 -> {
                val holder = this.target as LegalStateHolder
                if (this.key == holder.currentRevision) {
                    holder.state.value = QbotSetupState(serverError = null)
                }
                return Unit
            }
            2 -> {
                val cache = this.target as HistoryCache
                // True only while the VM is active, no sync runs and the cache epoch still equals
                // the key.
                return cache.isVmActive() && !cache.isSyncing && cache.epoch == this.key
            }
            else -> return (this.target as AuthSessionManager).sessionEpoch.get() == this.key
        }
    }
}
