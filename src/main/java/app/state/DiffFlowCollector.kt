package app.state

/**
 * A collector's readiness as ConditionalResetSuspend reads it: [keyProvider] says whether the key it waits on is
 * there yet (only that member is called).
 */
class DiffFlowCollector(@JvmField val keyProvider: KeyProvider) {
    /** Whether the key is ready. */
    fun interface KeyProvider {
        fun isReady(): Boolean
    }
}
