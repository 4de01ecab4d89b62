/*
 * Caches one conversation thread together with its answered-request records. It first reads any
 * existing cached row and builds the new entity so that fields from that row are carried over. It
 * then runs insert, update, delete and batch-insert tasks, each in its own runInTransaction call,
 * with a session refresh in between and a store notification at the end. The steps therefore do
 * not share a single transaction.
 */
package app.session2

import app.cache.entity.AnsweredRequestRecord
import app.cache.entity.CachedConversationThreadEntity
import app.cache2.CacheDaoBatchTask
import app.cache2.ConversationDao
import app.cache2.EntityInsertTask
import app.cache2.StringDeleteTask
import app.cache2.StringUpdateTask
import app.model.ConversationThread

suspend fun syncEntriesCoroutine(
    dao: ConversationDao,
    store: ChatHistoryRepository3,
    targetSessionId: String,
    uiState: ConversationThread,
    dbValue: Int?,
    uiValue: String?,
    children: Set<String>
) {
    val currentTimeMillis = System.currentTimeMillis()
    val thread = dao.getThread(uiState.threadId)
    // An existing row keeps its original cachedAt, and a new thread uses the current time.
    val timestamp = thread?.cachedAt ?: currentTimeMillis
    // The passed sequence number and event id apply only when targetSessionId is this thread's id.
    // Otherwise the cached values are kept, or null when no row exists.
    val versionToKeep = if (targetSessionId == uiState.threadId) dbValue else thread?.latestSequenceNumber
    val eventIdToKeep = if (targetSessionId == uiState.threadId) uiValue else thread?.latestEventID
    val bookmarkToKeep = thread?.pinnedSortOrder
    val offsetToKeep = thread?.executionStatus
    val cached: CachedConversationThreadEntity = store.buildCachedThread(uiState, timestamp, currentTimeMillis, versionToKeep, eventIdToKeep, bookmarkToKeep, offsetToKeep, thread)

    val records = children.map { childValue -> AnsweredRequestRecord(requestId = CommonUtils.prefixEventId(targetSessionId, childValue), threadId = targetSessionId) }

    runInTransaction(transactionRunner = dao.database, block = EntityInsertTask(cacheDao = dao, cachedEntity = cached))
    CommonUtils.refreshSession(dao, targetSessionId)
    // dbValue and uiValue are written even when targetSessionId differs from the thread id.
    runInTransaction(transactionRunner = dao.database, block = StringUpdateTask(cacheDao = dao, sessionVersion = dbValue, clientId = uiValue, sessionId = targetSessionId))
    runInTransaction(transactionRunner = dao.database, block = StringDeleteTask(sessionId = targetSessionId, cacheDao = dao))
    if (records.isNotEmpty()) runInTransaction(transactionRunner = dao.database, block = CacheDaoBatchTask(cacheDao = dao, records = records))
    store.onEntriesSynced(cacheDao = dao)

}
