package app.model

data class VmHistoryScope(
    val ownerKey: String,
    val namespace: String,
    val sessionID: String
) {
    /**
     * All three parts must be non-blank, so the storage key never has an empty segment.
     */
    init {
        require(ownerKey.isNotBlank() && namespace.isNotBlank() && sessionID.isNotBlank())
    }

    /** The scope's key in the request gate's keys (TurnRefreshLambda): its storage key. */
    fun cacheKey(): String = toStorageKey()

    fun toStorageKey(): String {
        return TimelineSupport.joinStrings(ownerKey, namespace, sessionID)
    }
}
