/*
 * Loads a session's stored routing state from the DAO for one scope, decoding its history-sync
 * JSON with the converter's codec. The class is itself a suspend DAO function, so it can be passed
 * where one is expected.
 */
package app.session2

import app.account.VmStoredSession
import app.cache.entity.VmSessionEntity
import app.cache2.VmDao
import app.model.VmHistoryScope

class RoutingSnapshotLoader(
    private val request: VmHistoryScope,
    private val converter: AsrRepositoryImpl,
) : suspend (VmDao) -> VmStoredSession {
    // The shape ClearVmHistoryContinuation hands to TurnItemStore.readSnapshot.
    constructor(request: VmHistoryScope, converter: AsrRepositoryImpl, completion: kotlin.coroutines.Continuation<*>?) : this(request, converter)

    override suspend fun invoke(p1: VmDao): VmStoredSession = load(p1)

    suspend fun load(dao: VmDao): VmStoredSession = read(
        dao.getSession(request.namespace, request.sessionID),
    )

    private fun read(
        row: VmSessionEntity?,
    ): VmStoredSession = row?.run {
        VmStoredSession(
            adopted,
            generation,
            safeReplayFromSeq,
            cacheEpoch,
            converter.codecs.historySync.decode(historySyncJson),
        )
    } ?: VmStoredSession(
        adopted = false,
        generation = 0L,
        safeReplayFromSeq = null,
        cacheEpoch = null,
        historySync = null,
    )
}
