/*
 * Holds one page of stored turns together with paging and cache state. sourceFirstOrder defaults
 * to the first turn's turnOrder, or to null when turns is empty, and deletedTurnIDs defaults to an
 * empty set.
 */
package app.account

data class VmStoredTurnsPage(
    val turns: List<VmStoredTurn>,
    val hasMore: Boolean,
    val nextCursor: String?,
    val sessionGeneration: Long,
    val cacheEpoch: String?,
    val deletedTurnIDs: Set<String> = emptySet(),
    val sourceFirstOrder: String? = turns.firstOrNull()?.turn?.turnOrder
)
