/*
 * Records a stored session's adopted flag, its generation, a nullable safeReplayFromSeq, a cache
 * epoch and the history sync state.
 */
package app.account

import app.model.VmHistorySync

data class VmStoredSession(
    val adopted: Boolean,
    val generation: Long,
    val safeReplayFromSeq: Int?,
    val cacheEpoch: String?,
    val historySync: VmHistorySync?
)
