package app.credentials

/**
 * The access token the API client sends, with the generation (epoch) of the session it belongs to;
 * a token written for an older generation is refused.
 */
class CredentialStore(private val refresh: (suspend (Long) -> String)? = null) {
    data class Snapshot(val epoch: Long, val accessToken: String, val refresh: (suspend (Long) -> String)?) {
        val token: String get() = accessToken
    }

    @Volatile
    private var state = Snapshot(0L, "", refresh)

    fun snapshot(): Snapshot = state

    fun isCurrent(epoch: Long, token: String): Boolean = state.let { it.epoch == epoch && it.accessToken == token }

    /** Applies [update] only while the store is still on [generation]; the generation itself never changes here. */
    @Synchronized
    fun updateIfGeneration(generation: Long, update: (Snapshot) -> Snapshot): Boolean {
        val current = state
        if (current.epoch != generation) return false
        state = update(current).copy(epoch = generation)
        return true
    }

    /** Starts a new generation without a token. */
    @Synchronized
    fun resetGeneration() {
        state = Snapshot(state.epoch + 1, "", refresh)
    }
}
