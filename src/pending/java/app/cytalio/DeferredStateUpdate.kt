package app.cytalio

import app.auth3.AuthSessionManager
import app.core2.HashCombiner
import app.session3.HistoryCache

/**
 * Applies a queued update only if the key still matches the target's current generation, version
 * or id; the kind selects the target type.
 */
class DeferredStateUpdate(private val key: Long, private val target: Any, private val kind: Int) : () -> Any {
    /**
     * Same as the primary constructor with the first two arguments swapped.
     */
    constructor(target: Any, key: Long, kind: Int) : this(key, target, kind)

    override fun invoke(): Any {
        when (this.kind) {
            0 -> {
                val composer = this.target as QbotComposer
                // A changed generation means this update is stale and is dropped.
                if (this.key == composer.generation) {
                    val stateValue = composer.stateHolder.value
                    val state = stateValue.copy(transientFlag = false)
                    val outgoing = state.outgoing
                    // The state is written before listeners are told, so onChanged sees the
                    // cleared transient flag.
                    HashCombiner.update(composer.stateFlow, null, state, composer)
                    if (stateValue.outgoing == outgoing && stateValue.enabled == state.enabled && stateValue.botPaused == state.botPaused && stateValue.sending == state.sending && stateValue.sendRequest == state.sendRequest) {
                        // With otherwise equal state, only a text change while a message is active is reported.
                        if (stateValue.textRevision != state.textRevision && outgoing.any { it.status.isActive() }) {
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
                if (this.key == holder.version) {
                    holder.state.value = LegalState(error = null)
                }
                return Unit
            }
            // Kinds 2 and 3 only test whether the key is still current and change nothing.
            2 -> {
                val cache = this.target as HistoryCache
                return cache.isActive && cache.isLoaded && cache.loadId == this.key
            }
            else -> return (this.target as AuthSessionManager).generation.get() == this.key
        }
    }
}
