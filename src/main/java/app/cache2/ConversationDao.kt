/*
 * Reads and writes a Room-backed cache of conversation threads and their events, voice
 * conversations, environment lists, session list windows, catalog snapshots and logical project
 * groups. A read builds a RoomSQLiteQuery, binds its arguments from index 1, and runs it through
 * CoroutinesRoom.execute with a RoomQueryCallable whose integer kind picks how the cursor is
 * turned into the result. A write goes through an insert or upsert adapter, a pooled
 * ConversationCacheQuery statement, or a task object, run with inTransaction set to true. Compound
 * operations such as loadCacheSummary, saveThreadSnapshot and prependOlderPage issue several
 * execute calls in a fixed order, so each step commits on its own rather than in one shared
 * transaction. Every statement object is built once, when the DAO is constructed, and then reused
 * for the DAO's lifetime.
 */
package app.cache2

import android.os.CancellationSignal
import androidx.room.EntityUpsertionAdapter
import androidx.room.CoroutinesRoom
import androidx.room.util.appendPlaceholders
import app.cache.entity.CachedEnvironmentListEntity
import app.cache.entity.CachedSessionListWindowEntity
import app.cache.entity.CachedVoiceConversationEntity
import app.cache.entity.ConversationEventRecord
import app.cache.entity.CachedConversationThreadEntity
import app.cache.entity.SnapshotRecord
import androidx.room.RoomSQLiteQuery
import com.alnevio.mobile.data.local.AlnevioDatabase_Impl
import app.model.VoiceHistoryConversation
import app.voice3.VoiceRowSource
import app.voice4.saveConversation
import java.util.concurrent.Callable

class ConversationDao(
    @JvmField val database: AlnevioDatabase_Impl
) {
    /**
     * Each adapter is bound to the shared database, and the third argument picks which adapter
     * variant is built. This one is returned by getThreadInsertAdapter, _1 is used by
     * replaceEnvironmentCache, and _2 is used by insert.
     */
    val _preparedStmtDeleRoomDatabase = CacheUpsertAdapter(database, false, 0)
    val _preparedStmtDeleRoomDatabase_1 = CacheUpsertAdapter(database, false, 1)
    val _preparedStmtDeleRoomDatabase_2 = CacheUpsertAdapter(database, false, 2)
    /**
     * The suffix on a field name does not match the number passed to its constructor: this _3
     * field is built with 7 and backs upsertSessionListWindow.
     */
    val _preparedStmtDeleRoomDatabase_3 = CacheUpsertAdapter(database, false, 7)
    val _preparedStmtDeleRoomDatabase_4 = CacheUpsertAdapter(database, false, 8)

    // Built but never kept.
    init {
        CacheUpsertAdapter(database, false, 9)
        CacheWriteStatement(database, 1)
    }

    /**
     * The field suffixes on the ConversationCacheQuery fields do not match their statement numbers
     * either. For example, _16 holds statement 14 (deleteOverflow), _19 holds 17, _20 holds 18,
     * _21 holds 19, and _26 holds 24.
     */
    val _preparedStmtDeleRoomDatabase_7 = CacheWriteStatement(database, 2)
    val _preparedStmtDeleRoomDatabase_8 = CacheWriteStatement(database, 3)
    val _preparedStmtInseRoomDatabase = ConversationCacheQuery(database, 0)
    val _preparedStmtInseRoomDatabase_1 = ConversationCacheQuery(database, 1)
    val _preparedStmtInseRoomDatabase_2 = ConversationCacheQuery(database, 2)
    val _preparedStmtInseRoomDatabase_3 = ConversationCacheQuery(database, 3)
    val _preparedStmtInseRoomDatabase_4 = ConversationCacheQuery(database, 4)
    val _preparedStmtUpddRoomDatabase = ConversationCacheQuery(database, 5)
    val _preparedStmtUpddRoomDatabase_1 = ConversationCacheQuery(database, 6)
    val _preparedStmtDeleRoomDatabase_9 = ConversationCacheQuery(database, 7)

    // Built but never kept.
    init {
        ConversationCacheQuery(database, 8)
    }

    val _preparedStmtDeleRoomDatabase_11 = ConversationCacheQuery(database, 9)
    val _preparedStmtDeleRoomDatabase_12 = ConversationCacheQuery(database, 10)
    val _preparedStmtDeleRoomDatabase_13 = ConversationCacheQuery(database, 11)
    val _preparedStmtDeleRoomDatabase_14 = ConversationCacheQuery(database, 12)
    val _preparedStmtDeleRoomDatabase_15 = ConversationCacheQuery(database, 13)
    val _preparedStmtDeleRoomDatabase_16 = ConversationCacheQuery(database, 14)
    val _preparedStmtDeleRoomDatabase_17 = ConversationCacheQuery(database, 15)
    val _preparedStmtDeleRoomDatabase_18 = ConversationCacheQuery(database, 16)
    val _preparedStmtDeleRoomDatabase_19 = ConversationCacheQuery(database, 17)
    val _preparedStmtDeleRoomDatabase_20 = ConversationCacheQuery(database, 18)
    val _preparedStmtDeleRoomDatabase_21 = ConversationCacheQuery(database, 19)
    val _preparedStmtDeleRoomDatabase_22 = ConversationCacheQuery(database, 20)
    val _preparedStmtDeleRoomDatabase_23 = ConversationCacheQuery(database, 21)
    val _preparedStmtDeleRoomDatabase_24 = ConversationCacheQuery(database, 22)
    val _preparedStmtDeleRoomDatabase_25 = ConversationCacheQuery(database, 23)
    val _preparedStmtDeleRoomDatabase_26 = ConversationCacheQuery(database, 24)
    val _preparedStmtDeleRoomDatabase_27 = ConversationCacheQuery(database, 25)
    val _preparedStmtDeleRoomDatabase_28 = ConversationCacheQuery(database, 26)

    // Built but never kept.
    init {
        ConversationCacheQuery(database, 27)
        ConversationCacheQuery(database, 28)
    }

    val _preparedStmtDeleRoomDatabase_29 = ConversationCacheQuery(database, 29)
    val _preparedStmtDeleRoomDatabase_30 = CacheWriteStatement(database, 0)
    /**
     * Room's EntityUpsertionAdapter tries the insert adapter first and falls back to the update
     * adapter when the insert hits a unique-key conflict. This first pair backs saveConversation,
     * and the next three are handed out by the getters below.
     */
    val _preparedStmtUpdsRoomDatabaseTable = EntityUpsertionAdapter(CacheUpsertAdapter(database, false, 3), ConversationFlowFactory(database, 0))
    val _preparedStmtUpdsRoomDatabaseTable_1 = EntityUpsertionAdapter(CacheUpsertAdapter(database, false, 4), ConversationFlowFactory(database, 1))
    val _preparedStmtUpdsRoomDatabaseTable_2 = EntityUpsertionAdapter(CacheUpsertAdapter(database, false, 5), ConversationFlowFactory(database, 2))
    val _preparedStmtUpdsRoomDatabaseTable_3 = EntityUpsertionAdapter(CacheUpsertAdapter(database, false, 6), ConversationFlowFactory(database, 3))

    /**
     * The getters return the shared adapter objects themselves, so a caller uses the same pooled
     * statements as this DAO.
     */
    fun getThreadInsertAdapter() = _preparedStmtDeleRoomDatabase

    fun getThreadFlowTwo() = _preparedStmtUpdsRoomDatabaseTable_1

    fun getThreadFlowThree() = _preparedStmtUpdsRoomDatabaseTable_2

    fun getThreadFlowFour() = _preparedStmtUpdsRoomDatabaseTable_3

    /**
     * One query with scalar subqueries returns a single row. The EXISTS ... OR EXISTS columns come
     * out as 0 or 1, and vmPayloadRows adds six table counts; for example, 2 turns, 4 items and 10
     * chunks with the other three tables empty gives 16.
     */
    suspend fun measureCachePayloadSnapshot(): CachePayloadSnapshot {
        // The argument count is 0 because the SQL has no placeholders to bind.
        val query = RoomSQLiteQuery.acquire(
            """
        SELECT
            (SELECT COUNT(*) FROM conversation_threads) AS threads,
            (EXISTS(SELECT 1 FROM environment_list_cache LIMIT 1) OR EXISTS(SELECT 1 FROM catalog_snapshots LIMIT 1)) AS hasEnvironmentList,
            (EXISTS(SELECT 1 FROM voice_conversation_cache LIMIT 1) OR EXISTS(SELECT 1 FROM session_list_windows LIMIT 1)) AS hasVoiceConversationList,
            (SELECT COUNT(*) FROM voice_timeline_page_cache) AS voiceTimelinePages,
            ((SELECT COUNT(*) FROM vm_turns) + (SELECT COUNT(*) FROM vm_items) +
                (SELECT COUNT(*) FROM vm_content_chunks) + (SELECT COUNT(*) FROM vm_cached_pages) +
                (SELECT COUNT(*) FROM message_cache_items) + (SELECT COUNT(*) FROM message_cache_pages)) AS vmPayloadRows,
            (SELECT COUNT(*) FROM conversation_raw_revisions) AS rawRevisions
        """,
            0
        )
        // Each call gets a fresh CancellationSignal. The false argument runs the read outside a
        // transaction, and kind 23 builds the CachePayloadSnapshot from the one row.
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 23))
        return result as CachePayloadSnapshot
    }

    /** The environment list cache's row [id] (environment_list_cache), or null. */
    suspend fun loadCacheEntry(id: Int): CachedEnvironmentListEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM environment_list_cache WHERE id = ?", 1)
        query.bindLong(1, id.toLong())
        // Kind 14 maps the row to the entity, and the result is null when no row has that id.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 14)) as CachedEnvironmentListEntity?
    }

    /** Writes the environment list cache's row (INSERT OR REPLACE by id), as EnvironmentCacheWriter stores the catalog. */
    suspend fun replaceEnvironmentCache(entity: CachedEnvironmentListEntity) {
        // The insert runs inside a write transaction, because inTransaction is true.
        CoroutinesRoom.execute(database, true, Callable { _preparedStmtDeleRoomDatabase_1.insert(entity) })
    }

    /**
     * Kind 4 reads a single integer column; countEvents uses the same kind.
     */
    suspend fun countThreads(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM conversation_threads", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 4)) as Int
    }

    suspend fun loadCacheSummary(): CachePayloadSnapshot {
        // The counts are read here, before any clear runs. The returned summary therefore
        // describes the tables as they were before clearing.
        val summary = measureCachePayloadSnapshot()
        // Once the counts are read, the cached tables are cleared.
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 0))
        // Each ClearTableTask is its own execute call with its own transaction, so a failure
        // partway through leaves the tables cleared so far empty. These kinds overlap runCleanup's
        // only at 10 and 12.
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 1))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 2))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 10))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 4))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 13))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 12))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 14))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 15))
        return summary
    }

    // Removes the stored data of the least recently accessed threads.
    suspend fun getOldestThreadIds(limit: Int) {
        // The oldest limit ids are picked by lastAccessedAt ascending. A limit of 0 selects
        // nothing, while a negative limit means no bound in SQLite, so every thread is selected.
        val query = RoomSQLiteQuery.acquire(
            """
        SELECT id FROM conversation_threads
        ORDER BY lastAccessedAt ASC
        LIMIT ?
        """,
            1
        )
        query.bindLong(1, limit.toLong())
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 13))
        // Kind 13 yields the id column as a list of strings.
        val threadIds = result as List<String>
        // For each id, the same four ThreadRowsTask kinds (3, 4, 5, 6) run as in deleteThreads,
        // each in its own transaction.
        for (threadId in threadIds) {
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 3))
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 4))
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 5))
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 6))
        }
    }

    /**
     * An empty list does nothing. An id listed twice simply runs its four tasks twice.
     */
    suspend fun deleteThreads(threadIds: List<String>) {
        for (threadId in threadIds) {
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 3))
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 4))
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 5))
            CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 6))
        }
    }

    /**
     * Runs five ClearTableTask kinds in this order, each committed separately.
     */
    suspend fun runCleanup() {
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 10))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 12))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 8))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 9))
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 7))
    }

    suspend fun saveThreadSnapshot(
        threadId: String,
        responses: List<*>,
        events: List<*>,
        totalCount: Int?,
        contentSignature: String?,
        oldestSequence: Int?
    ) {
        // The thread's row tasks (kinds 4 and 5) run before any batch write, and the metadata and
        // sequence writes come last. totalCount, contentSignature and oldestSequence are passed
        // through even when they are null.
        CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 4))
        CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 5))
        // An empty list skips its batch task entirely, so no empty write transaction is opened.
        if (responses.isNotEmpty()) {
            CoroutinesRoom.execute(database, true, CacheDaoBatchTask(this, responses, 3))
        }
        if (events.isNotEmpty()) {
            CoroutinesRoom.execute(database, true, CacheDaoBatchTask(this, events, 0))
        }
        CoroutinesRoom.execute(database, true, ThreadMetadataWriteTask(this, totalCount, contentSignature, threadId))
        CoroutinesRoom.execute(database, true, ThreadSequenceWriteTask(this, oldestSequence, threadId))
    }

    suspend fun replaceThreadItems(threadId: String, items: List<*>, events: List<*>) {
        // Row task kind 0 runs before the two batch kinds 1 and 2. Each step commits separately,
        // and a batch is skipped when its list is empty.
        CoroutinesRoom.execute(database, true, ThreadRowsTask(this, threadId, 0))
        if (items.isNotEmpty()) {
            CoroutinesRoom.execute(database, true, CacheDaoBatchTask(this, items, 1))
        }
        if (events.isNotEmpty()) {
            CoroutinesRoom.execute(database, true, CacheDaoBatchTask(this, events, 2))
        }
    }

    suspend fun clearCache() {
        // A single ClearTableTask kind that neither loadCacheSummary nor runCleanup runs.
        CoroutinesRoom.execute(database, true, ClearTableTask(this, 3))
    }

    // Stores the part of an older page that lies before the oldest cached event,
    // provided the page joins up with what is already cached.
    suspend fun prependOlderPage(
        threadId: String,
        beforeSequence: Int,
        events: List<ConversationEventRecord>,
        pageOldestSequence: Int?,
        pageNewestSequence: Int?,
        isContiguous: Boolean?
    ): PrependPageResult {
        // The boundary is the thread row's oldestCachedSequenceNumber, or the MIN over its events
        // when there is no row or no value. Example: the boundary is 100, beforeSequence is 100
        // and the page spans 80..99. None of the checks below reject it, the exact boundary holds,
        // all 20 events are stored, 80 becomes the new oldest, and the result is Stored with 20.
        val oldestCachedSequence = getThread(threadId)?.oldestCachedSequenceNumber ?: minSequenceNumber(threadId)
        // With no boundary at all (no thread value and no events), there is nothing for the page
        // to join, so it is rejected.
        if (oldestCachedSequence == null) {
            return pageResult(oldestCachedSequence, pageOldestSequence, pageNewestSequence, PrependPageStatus.RejectedContiguity)
        }
        // A page without both sequence bounds, such as an empty page, is reported as
        // AlreadyCovered.
        if (pageOldestSequence == null || pageNewestSequence == null) {
            return pageResult(oldestCachedSequence, pageOldestSequence, pageNewestSequence, PrependPageStatus.AlreadyCovered)
        }
        // The page must end strictly below beforeSequence; a page with 99..120 when beforeSequence
        // is 100 is rejected.
        if (pageNewestSequence >= beforeSequence) {
            return pageResult(oldestCachedSequence, pageOldestSequence, pageNewestSequence, PrependPageStatus.RejectedContiguity)
        }
        // A beforeSequence below the cached oldest would leave a gap between the page and the
        // cache.
        if (beforeSequence < oldestCachedSequence) {
            return pageResult(oldestCachedSequence, pageOldestSequence, pageNewestSequence, PrependPageStatus.RejectedContiguity)
        }
        // A page that starts at or after the boundary holds nothing older than what is cached.
        if (pageOldestSequence >= oldestCachedSequence) {
            return pageResult(oldestCachedSequence, pageOldestSequence, pageNewestSequence, PrependPageStatus.AlreadyCovered)
        }
        val isExactBoundary = beforeSequence == oldestCachedSequence
        // An explicit isContiguous replaces the scan. Example: the boundary is 100, beforeSequence
        // is 120 and the page spans 90..119; with isContiguous null, the page is accepted only if
        // one of its events has sequence 100.
        val touchesBoundary = isContiguous ?: events.any { it.sequenceNumber == oldestCachedSequence }
        if (!isExactBoundary && !touchesBoundary) {
            return pageResult(oldestCachedSequence, pageOldestSequence, pageNewestSequence, PrependPageStatus.RejectedContiguity)
        }
        // Only events below the boundary are written, so overlapping ones are not rewritten. In
        // the 90..119 example, 90..99 are stored and 100..119 are dropped.
        val olderEvents = events.filter { it.sequenceNumber < oldestCachedSequence }
        if (olderEvents.isNotEmpty()) {
            // Batch kind 3 is also used by saveConversation and for saveThreadSnapshot's
            // responses.
            CoroutinesRoom.execute(database, true, CacheDaoBatchTask(this, olderEvents, 3))
        }
        // pageOldestSequence is recorded as the new oldest even when olderEvents is empty, for
        // example when isContiguous is true and events is empty.
        CoroutinesRoom.execute(database, true, ThreadSequenceWriteTask(this, pageOldestSequence, threadId))
        // Only the Stored path reports a nonzero count; pageResult always reports 0.
        return PrependPageResult(PrependPageStatus.Stored, oldestCachedSequence, pageOldestSequence, pageNewestSequence, olderEvents.size)
    }

    suspend fun countEvents(threadId: String): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM conversation_events WHERE threadId = ?", 1)
        query.bindString(1, threadId)
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 4))
        return result as Int
    }

    /**
     * SQL MAX over a thread with no events yields one NULL value, which is why the result is typed
     * Int?.
     */
    suspend fun maxSequenceNumber(threadId: String): Int? {
        val query = RoomSQLiteQuery.acquire("SELECT MAX(sequenceNumber) FROM conversation_events WHERE threadId = ?", 1)
        query.bindString(1, threadId)
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 10))
        return result as Int?
    }

    /**
     * This MIN is the fallback boundary that prependOlderPage uses when the thread row gives none.
     */
    suspend fun minSequenceNumber(threadId: String): Int? {
        val query = RoomSQLiteQuery.acquire("SELECT MIN(sequenceNumber) FROM conversation_events WHERE threadId = ?", 1)
        query.bindString(1, threadId)
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 9))
        return result as Int?
    }

    /**
     * Kind 0 maps at most one thread row, giving null when the id is absent.
     */
    suspend fun getThread(threadId: String): CachedConversationThreadEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM conversation_threads WHERE id = ?", 1)
        query.bindString(1, threadId)
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 0))
        return result as CachedConversationThreadEntity?
    }

    /**
     * appendPlaceholders writes one ? per id, separated by commas. Rows come back in database
     * order, not input order; ids that are missing are simply absent, and an id listed twice still
     * matches its row once.
     */
    suspend fun getThreadsByIds(threadIds: List<String>): List<CachedConversationThreadEntity> {
        val queryBuilder = StringBuilder("SELECT * FROM conversation_threads WHERE id IN (")
        val inputSize = threadIds.size
        appendPlaceholders(queryBuilder, inputSize)
        queryBuilder.append(")")
        val query = RoomSQLiteQuery.acquire(queryBuilder.toString(), inputSize)
        // SQLite bind indexes start at 1, so binding begins at 1.
        var index = 1
        for (threadId in threadIds) {
            query.bindString(index, threadId)
            index++
        }
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 1))
        return result as List<CachedConversationThreadEntity>
    }

    /** The cached threads kept under a host name key (ConversationThreadLoader2), in the home list's order. */
    suspend fun getThreadsForHostname(hostnameKey: String): List<CachedConversationThreadEntity> =
        threadRows("legacyHostnameKey = ?", listOf(hostnameKey))

    /** The cached threads of one remote device, in the home list's order. */
    suspend fun getThreadsForRemoteDevice(remoteDeviceId: String): List<CachedConversationThreadEntity> =
        threadRows("remoteDeviceID = ?", listOf(remoteDeviceId))

    /** The cached threads of the given environments, in the home list's order. */
    suspend fun getThreadsByEnvironmentIds(environmentIds: List<String>): List<CachedConversationThreadEntity> =
        threadRows("environmentID IN (${environmentIds.joinToString(",") { "?" }})", environmentIds)

    /** The cached threads of the given environment types (every thread for none), in the home list's order. */
    suspend fun getThreads(environmentTypes: List<String>): List<CachedConversationThreadEntity> =
        if (environmentTypes.isEmpty()) threadRows("1", emptyList())
        else threadRows("environmentType IN (${environmentTypes.joinToString(",") { "?" }})", environmentTypes)

    /** conversation_threads rows matching [where] (its `?` bound to [args]), pinned first, then by last activity. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun threadRows(where: String, args: List<String>): List<CachedConversationThreadEntity> {
        // [where] is pasted into the SQL text while values go in only through bindings. An empty
        // environmentIds list makes "IN ()", which matches nothing, whereas getThreads with no
        // types uses "1" and returns every row. For ordering, pinned rows come first, pinned rows
        // without a pinnedSortOrder come after pinned rows that have one, and the CASE yields NULL
        // for unpinned rows so it does not order them. Example: pinned C with order 1, pinned A
        // with order 2, pinned B with order null, and unpinned D sort as C, A, B, D.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM conversation_threads WHERE $where ORDER BY isPinned DESC, " +
                "CASE WHEN isPinned = 1 AND pinnedSortOrder IS NULL THEN 1 ELSE 0 END ASC, " +
                "CASE WHEN isPinned = 1 THEN pinnedSortOrder END ASC, lastEndTurnAt DESC, updatedAt DESC, id ASC",
            args.size,
        )
        // index + 1 maps the list's 0-based positions to the 1-based bind slots.
        args.forEachIndexed { index, arg -> query.bindString(index + 1, arg) }
        // Kind 1 is the same row mapping that getThreadsByIds uses.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 1)) as List<CachedConversationThreadEntity>
    }

    /** A thread's cached events, oldest first (statement kind 8 reads them as whole records). */
    @Suppress("UNCHECKED_CAST")
    suspend fun getEvents(threadId: String): List<ConversationEventRecord> {
        // sortOrder breaks ties between events that share a sequence number.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM conversation_events WHERE threadId = ? ORDER BY sequenceNumber ASC, sortOrder ASC", 1)
        query.bindString(1, threadId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 8)) as List<ConversationEventRecord>
    }

    /** Writes a thread's row, replacing the cached one, then its [events] (a cached event with the same id is replaced). */
    suspend fun saveConversation(thread: CachedConversationThreadEntity?, events: List<ConversationEventRecord>) {
        // A null thread skips the upsert, but its events are still written. The two writes are
        // separate transactions.
        if (thread != null) CoroutinesRoom.execute(database, true, Callable { _preparedStmtUpdsRoomDatabaseTable.upsert(thread) })
        if (events.isNotEmpty()) CoroutinesRoom.execute(database, true, CacheDaoBatchTask(this, events, 3))
    }

    /**
     * Kind 15 maps the row, and the result is typed only as Any?.
     */
    suspend fun getVoiceConversation(conversationId: String): Any? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM voice_conversation_cache WHERE conversationID = ?", 1)
        query.bindString(1, conversationId)
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 15))
        return result
    }

    /** Writes one voice conversation row; a cached row with the same id is replaced. */
    suspend fun insert(entity: CachedVoiceConversationEntity) {
        // Uses the _2 adapter inside a write transaction.
        CoroutinesRoom.execute(database, true, Callable { _preparedStmtDeleRoomDatabase_2.insert(entity) })
    }

    /**
     * Same placeholder construction as getThreadsByIds, with kind 16 as the row mapping.
     * insertConversations uses it to find ids that are already cached.
     */
    suspend fun getVoiceConversationsByIds(conversationIds: List<String>): List<CachedVoiceConversationEntity> {
        val queryBuilder = StringBuilder("SELECT * FROM voice_conversation_cache WHERE conversationID IN (")
        val inputSize = conversationIds.size
        appendPlaceholders(queryBuilder, inputSize)
        queryBuilder.append(")")
        val query = RoomSQLiteQuery.acquire(queryBuilder.toString(), inputSize)
        var index = 1
        for (conversationId in conversationIds) {
            query.bindString(index, conversationId)
            index++
        }
        val cancellationSignal = CancellationSignal()
        val result = CoroutinesRoom.execute(database, false, cancellationSignal, RoomQueryCallable(this, query, 16))
        return result as List<CachedVoiceConversationEntity>
    }

    /**
     * Up to [limit] of [threadId]'s cached events below [beforeSequence] (the newest of them), oldest first, as
     * metadata (payload sizes, not payloads).
     */
    internal suspend fun events(threadId: String, beforeSequence: Int, limit: Int): List<CachedConversationEventMetadata> {
        // The inner query takes the newest limit rows below beforeSequence in descending order,
        // and the outer query flips them back to ascending. Example: events 1..10 with
        // beforeSequence 8 and limit 3 give 7, 6, 5, returned as 5, 6, 7. LENGTH counts
        // characters, while LENGTH of the BLOB cast counts bytes, so non-ASCII text makes the
        // second value larger.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM (SELECT eventId, threadId, sequenceNumber, source, eventType, createdAt, sortOrder, payloadVersion, rawRevision, " +
                "LENGTH(payloadJson), LENGTH(CAST(payloadJson AS BLOB)) FROM conversation_events WHERE threadId = ? AND sequenceNumber < ? " +
                "ORDER BY sequenceNumber DESC LIMIT ?) ORDER BY sequenceNumber ASC",
            3,
        )
        query.bindString(1, threadId)
        query.bindLong(2, beforeSequence.toLong())
        query.bindLong(3, limit.toLong())
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 5)) as List<CachedConversationEventMetadata>
    }

    /** Marks [threadId]'s cached thread as used now, so size pruning drops it last (statement 1). */
    suspend fun refresh(threadId: String) {
        // Slot 1 gets the current time in milliseconds and slot 2 gets the thread id, matching the
        // placeholder order of statement 1.
        runCatalogStatement(_preparedStmtInseRoomDatabase_1) {
            bindLong(1, System.currentTimeMillis())
            bindString(2, threadId)
        }
    }

    // The logical project groups' cache (ProjectSyncCoroutine's transaction).
    /**
     * Replaces the cached groups of [scopeKey] and their members by [groups] and [members] (their threads are cached
     * first). Runs inside the caller's transaction.
     */
    fun replaceLogicalProjectGroups(
        scopeKey: String,
        groups: List<app.cache.entity.CachedLogicalProjectGroupEntity>,
        members: List<app.cache.entity.CachedLogicalProjectMemberEntity>,
    ) {
        // Works on the writable database directly with execSQL rather than through Room's execute,
        // so atomicity rests on the caller's open transaction.
        val db = database.openHelper.writableDatabase
        // Members are deleted before groups, and groups are inserted before members.
        db.execSQL("DELETE FROM logical_project_members WHERE scopeKey = ?", arrayOf<Any?>(scopeKey))
        db.execSQL("DELETE FROM logical_project_groups WHERE scopeKey = ?", arrayOf<Any?>(scopeKey))
        for (group in groups) {
            // INSERT OR REPLACE means that when two groups in the list share a key, the later one
            // wins. hasMore is stored as 1 or 0.
            db.execSQL(
                "INSERT OR REPLACE INTO logical_project_groups (scopeKey, groupKey, kind, displayName, disambiguator, presentationJson, " +
                    "sessionCount, lastSessionAt, groupOrder, hasMore, cachedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(group.scopeKey, group.groupKey, group.kind, group.displayName, group.disambiguator, group.presentationJson,
                    group.sessionCount, group.lastSessionAt, group.groupOrder, if (group.hasMore) 1 else 0, group.cachedAt),
            )
        }
        // Member rows are written as given, without checking that each group key was just
        // inserted.
        for (member in members) {
            db.execSQL(
                "INSERT OR REPLACE INTO logical_project_members (scopeKey, groupKey, threadId, memberOrder) VALUES (?, ?, ?, ?)",
                arrayOf<Any?>(member.scopeKey, member.groupKey, member.threadId, member.memberOrder),
            )
        }
    }

    // LogicalGroupLoader's reads of the same cache (RoomQueryCallable kinds 2 and 3).
    /** The cached groups of [scopeKey], in their stored group order. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadScopeGroups(scopeKey: String): List<app.cache.entity.CachedLogicalProjectGroupEntity> {
        // Kind 2 maps group rows.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM logical_project_groups WHERE scopeKey = ? ORDER BY groupOrder ASC", 1)
        query.bindString(1, scopeKey)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 2)) as List<app.cache.entity.CachedLogicalProjectGroupEntity>
    }

    /** The cached group members of [scopeKey], each group's in their stored member order. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadScopeGroupEntries(scopeKey: String): List<app.cache.entity.CachedLogicalProjectMemberEntity> {
        // Sorting by groupKey first keeps each group's members together, in memberOrder within the
        // group.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM logical_project_members WHERE scopeKey = ? ORDER BY groupKey ASC, memberOrder ASC", 1)
        query.bindString(1, scopeKey)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 3)) as List<app.cache.entity.CachedLogicalProjectMemberEntity>
    }

    /** The stored session list window of [queryKey], or null. */
    suspend fun getSessionListWindow(queryKey: String): CachedSessionListWindowEntity? {
        // Kind 21 maps the window row, giving null when the key is absent.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM session_list_windows WHERE queryKey = ?", 1)
        query.bindString(1, queryKey)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), RoomQueryCallable(this, query, 21)) as CachedSessionListWindowEntity?
    }

    /** Writes a session list window, replacing the stored one of its query key. */
    suspend fun upsertSessionListWindow(window: CachedSessionListWindowEntity) {
        // The adapter field here is _3, which is built with 7.
        CoroutinesRoom.execute(database, true, Callable { _preparedStmtDeleRoomDatabase_3.insert(window) })
    }

    /** Merges one listed voice conversation into its cached row ([saveConversation] of the voice cache). */
    suspend fun refreshSessionRecord(conversation: VoiceHistoryConversation, source: VoiceRowSource, syncedAt: Long) {
        // The four-argument call does not match the two-argument member saveConversation, so
        // Kotlin resolves it to the imported top-level saveConversation, with this DAO passed as
        // its first argument.
        saveConversation(this, conversation, source, syncedAt)
    }

    /** Keeps the 200 most recently updated voice conversation rows ([deleteOverflow]). */
    suspend fun pruneSessionRecords() = deleteOverflow()

    /** Keeps the 20 most recently written session list windows (statement 24). */
    suspend fun clearStaleSessionListWindows() {
        // The only value bound is the count to keep, 20, at slot 1 of statement 24.
        runCatalogStatement(_preparedStmtDeleRoomDatabase_26) { bindLong(1, 20L) }
    }

    /**
     * Helpers shared by prependOlderPage and by callers outside the class.
     */
    companion object {
        @JvmStatic
        fun pageResult(
            oldestCachedSequence: Int?,
            pageOldestSequence: Int?,
            pageNewestSequence: Int?,
            status: PrependPageStatus
        ): PrependPageResult {
            // Every status built here reports a stored count of 0.
            return PrependPageResult(status, oldestCachedSequence, pageOldestSequence, pageNewestSequence, 0)
        }

        /**
         * Which of [uuids] the cached events of thread [scope] cover at or above sequence [threadId],
         * from [offset], at most [remaining] of them; with [isMerger] the ones still missing, which a
         * merge has to write (its frames CacheEntryContinuation and CacheQueryFunction re-enter it;
         * no file shows its body: a guess from the names).
         */
        @JvmStatic
        suspend fun mergeCoverage(dao: ConversationDao, scope: String?, threadId: Int, uuids: List<*>?, offset: Int?, remaining: Int?, isMerger: Boolean?): Any? {
            // Reads all of the thread's events, keeps those with sequenceNumber at or above the
            // threadId argument, and collects their eventIds into a set. A null scope is passed on
            // through orEmpty.
            val cached = dao.getEvents(scope.orEmpty()).filter { it.sequenceNumber >= threadId }.mapTo(HashSet()) { it.eventId }
            // Non-string entries are dropped. With isMerger true, the ids not yet cached are kept;
            // otherwise the cached ones are kept. Example: uuids [a, b, c] with cached {b} gives
            // [a, c] when isMerger is true and [b] when it is false or null.
            val wanted = uuids.orEmpty().filterIsInstance<String>().filter { (it in cached) != (isMerger == true) }
            // A null offset means 0 and a null remaining means no cap. Continuing the example,
            // offset 1 and remaining 1 turn [a, c] into [c].
            val page = wanted.drop(offset ?: 0)
            return if (remaining != null) page.take(remaining) else page
        }
    }

    /** Stores a catalog snapshot; a row of an older source start never replaces a newer one (statement 17). */
    suspend fun upsertCatalogSnapshot(snapshotKey: String, payloadJson: String, sourceStartedAt: Long) {
        // Binds key, payload and start time to slots 1 to 3, in statement 17's placeholder order.
        runCatalogStatement(_preparedStmtDeleRoomDatabase_19) {
            bindString(1, snapshotKey)
            bindString(2, payloadJson)
            bindLong(3, sourceStartedAt)
        }
    }

    /** Keeps the 24 newest catalog snapshots (statement 18). */
    suspend fun pruneCatalogSnapshots() {
        // The empty block binds nothing, so statement 18 runs as written.
        runCatalogStatement(_preparedStmtDeleRoomDatabase_20) { }
    }

    /** Drops the oldest catalog snapshot (statement 19). */
    suspend fun pruneSnapshotsBySizeBudget() {
        // Same pattern as above, with statement 19 and no bindings.
        runCatalogStatement(_preparedStmtDeleRoomDatabase_21) { }
    }

    /** The stored catalog payloads' size in bytes (UTF-8). */
    suspend fun getTotalSnapshotPayloadBytes(): Long {
        // COALESCE turns the NULL that SUM returns for an empty table into 0. The BLOB cast makes
        // LENGTH count bytes instead of characters.
        val query = RoomSQLiteQuery.acquire("SELECT COALESCE(SUM(LENGTH(CAST(payloadJson AS BLOB))), 0) FROM catalog_snapshots", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            try {
                database.query(query, null).use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else 0L }
            } finally {
                // Releasing in finally returns the pooled query even when the read throws.
                query.release()
            }
        })
    }

    /** The stored catalog snapshot of [snapshotKey], or null when none is stored. */
    suspend fun getCatalogSnapshot(snapshotKey: String): SnapshotRecord? {
        // The columns are read by position, 0 to 2, so this column order must match the
        // SnapshotRecord arguments.
        val query = RoomSQLiteQuery.acquire("SELECT snapshotKey, payloadJson, sourceStartedAt FROM catalog_snapshots WHERE snapshotKey = ?", 1)
        query.bindString(1, snapshotKey)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            try {
                database.query(query, null).use { cursor ->
                    if (cursor.moveToFirst()) SnapshotRecord(cursor.getString(0), cursor.getString(1), cursor.getLong(2)) else null
                }
            } finally {
                query.release()
            }
        })
    }

    /** The number of cached voice conversation rows. */
    suspend fun countConversations(): Int {
        // The cursor-empty branch returns 0, but COUNT(*) always yields one row.
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM voice_conversation_cache", 0)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            try {
                database.query(query, null).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
            } finally {
                query.release()
            }
        })
    }

    /** Keeps the 200 most recently updated voice conversation rows and drops the rest (statement 14). */
    suspend fun deleteOverflow() {
        // The only value bound is 200, the number of rows statement 14 keeps.
        runCatalogStatement(_preparedStmtDeleRoomDatabase_16) { bindLong(1, 200L) }
    }

    /**
     * Acquires the pooled compiled statement, applies [bind] to it as receiver, and runs
     * executeUpdateDelete inside runInTransaction, nested within the write transaction that
     * execute already opens.
     */
    private suspend fun runCatalogStatement(statement: ConversationCacheQuery, bind: androidx.sqlite.db.SupportSQLiteStatement.() -> Unit) {
        CoroutinesRoom.execute(database, true, Callable {
            val compiled = statement.acquire()
            try {
                compiled.bind()
                database.runInTransaction { compiled.executeUpdateDelete() }
            } finally {
                // Release in finally resets the statement so the next acquire can reuse it, even
                // after a failed bind or update.
                statement.release(compiled)
            }
        })
    }

    // The pooled statements the Room callables (DeleteRowCallable, UpdateValuesCallable) run by field.

    /** Statement 12: drops the cached threads stored before a time (one long bound). */
    @JvmField
    val catalogDeleteAdapter: androidx.room.SharedSQLiteStatement = _preparedStmtDeleRoomDatabase_14

    /** Statement 17: writes a catalog snapshot (key, payload, source start), as [upsertCatalogSnapshot] does. */
    @JvmField
    val coverageDeleteAdapter: androidx.room.SharedSQLiteStatement = _preparedStmtDeleRoomDatabase_19

    // PairTransactionJob's insert of bare conversation ids.
    /**
     * Writes a bare voice conversation row for each of [ids] the cache does not hold yet (guess: no title, sequence 0,
     * not pinned or archived, stamped now); rows already cached are left as they are.
     */
    suspend fun insertConversations(ids: List<String>) {
        // Returning early also avoids building an "IN ()" lookup.
        if (ids.isEmpty()) return
        // One read finds which of the ids are already cached.
        val known = getVoiceConversationsByIds(ids).mapTo(HashSet()) { it.conversationID }
        val now = System.currentTimeMillis()
        // known is read once before the loop and is not updated, so an id repeated in ids reaches
        // insert each time.
        for (id in ids) {
            if (id in known) continue
            // The same now value goes to three arguments, so every row written by one call carries
            // one stamp. Each insert is a separate write transaction.
            insert(CachedVoiceConversationEntity(id, null, null, 0L, now, now, false, false, now))
        }
    }
}
