package app.session2

import androidx.room.withTransaction
import app.cache.entity.CachedLogicalProjectGroupEntity
import app.cache.entity.CachedLogicalProjectMemberEntity
import app.cache2.ConversationDao
import app.ui.EffectLambda

// The writes DatabaseWriteContinuation makes of a fetched groups page
// (SessionRepository.cacheProjectGroups), over the ones ProjectSyncCoroutine already makes.

/** Replaces [key]'s cached groups and members by [sessions] and [artifacts] in one transaction (EffectLambda's kind 2). */
suspend fun ConversationDao.writeDatabaseTransaction(
    key: String,
    sessions: List<CachedLogicalProjectGroupEntity>,
    artifacts: List<CachedLogicalProjectMemberEntity>,
) {
    database.withTransaction(EffectLambda(this, key, sessions, artifacts, 2))
}

/** Runs [block] in one transaction of this cache's database, with the dao as its receiver. */
suspend fun <T> ConversationDao.withTransaction(block: suspend ConversationDao.() -> T): T = database.withTransaction { block() }

/** Runs [block] over the monitor's repository once every earlier group write has finished (one at a time). */
suspend fun <T> ChatMonitor.begin(block: suspend ConversationRepository3.() -> T): T =
    runExclusive(LogicalGroupWrite) { conversationRepository.block() }

/** The key group writes take turns under. */
private object LogicalGroupWrite
