package app.cache.entity

/**
 * One cached turn of a VM session (a row of vm_turns), keyed by namespace, session, turn and generation.
 */
data class CacheEntry(
    @JvmField val namespace: String,
    @JvmField val sessionID: String,
    @JvmField val turnID: String,
    @JvmField val generation: Long,
    @JvmField val revision: Long,
    @JvmField val turnOrder: String,
    @JvmField val status: String,
    @JvmField val complete: Boolean,
    @JvmField val sourceJson: String,
    @JvmField val inputEventID: String?,
    @JvmField val inputUUID: String?,
    @JvmField val inputCanonicalID: String?,
    @JvmField val terminalUUID: String?,
    @JvmField val finalTextID: String?,
    @JvmField val isActive: Boolean,
    @JvmField val needsRefresh: Boolean,
    @JvmField val notifiedRevision: Long?,
    @JvmField val notifiedComplete: Boolean,
    @JvmField val requestOrdinal: Long,
    @JvmField val deleted: Boolean,
) {
    /** The turn id under the name its readers use. */
    val turnId: String get() = turnID

    // What ActiveTurnQuery reads (guesses from the names).
    /** The turn's final text is known. */
    val finalized: Boolean get() = finalTextID != null

    /** The turn is complete: no more items come. */
    val closed: Boolean get() = complete

    // What CacheHeadLoader reads.
    /** The turn is resolved (deleted): a page lists it as skipped, not as a turn. */
    val resolved: Boolean get() = deleted

    /** The stored turn is partial: it must be refreshed. */
    val isPartial: Boolean get() = needsRefresh
}
