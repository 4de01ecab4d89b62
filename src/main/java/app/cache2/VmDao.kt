/*
 * Reads and writes the cached session, turn, item, page, content-chunk and upload-entry tables of
 * the local Room database. Each read takes a pooled RoomSQLiteQuery, binds its arguments by
 * 1-based position and hands it to CoroutinesRoom.execute with a CancellationSignal, wrapped
 * either in CursorCallable or in an inline Callable that reads the cursor and then closes it and
 * releases the query. Writes go through the upsertion adapters built at construction, through
 * VmDaoTask, TransactionCallable and ScopedStatementCallable, or through a statement compiled on
 * the writable database. Item and page lookups are keyed by namespace, session, turn and
 * generation, so one turn can keep rows for several generations side by side.
 */
package app.cache2

import android.os.CancellationSignal
import app.cache.entity.CacheEntry
import app.cache.entity.VmCachedPageEntity
import app.cache.entity.VmItemEntity
import app.cache.entity.VmSessionEntity
import java.util.concurrent.Callable
import androidx.room.EntityUpsertionAdapter
import androidx.room.CoroutinesRoom
import androidx.room.util.appendPlaceholders
import androidx.room.RoomSQLiteQuery
import com.alnevio.mobile.data.local.AlnevioDatabase

class VmDao(@JvmField val database: AlnevioDatabase) {
    /**
     * Created once per DAO instance from the shared database and kept for its lifetime; the
     * statements differ only in the number handed to CacheWriteStatement.
     */
    @JvmField val sessionQuery = CacheWriteStatement(database, 10)
    @JvmField val turnQuery = CacheWriteStatement(database, 11)
    private val itemQuery = CacheWriteStatement(database, 12)
    private val latestTurnQuery = CacheWriteStatement(database, 13)
    @JvmField val pageQuery = CacheWriteStatement(database, 14)
    @JvmField val chunkQuery = CacheWriteStatement(database, 15)
    @JvmField val pageDataQuery = CacheWriteStatement(database, 16)
    @JvmField val itemTreeQuery = CacheWriteStatement(database, 17)
    @JvmField val sessionTurnsQuery = CacheWriteStatement(database, 18)
    @JvmField val activeTurnQuery = CacheWriteStatement(database, 5)
    @JvmField val itemCountQuery = CacheWriteStatement(database, 6)
    @JvmField val firstItemPageQuery = CacheWriteStatement(database, 7)
    @JvmField val cachedPageQuery = CacheWriteStatement(database, 8)
    @JvmField val requestCursorQuery = CacheWriteStatement(database, 9)
    /**
     * Room's EntityUpsertionAdapter.upsert runs the insert adapter first and, when that fails on a
     * unique-constraint conflict, runs the update adapter instead, so a row is written whether or
     * not its key already exists. The five adapters differ only in the numbers given to their two
     * parts.
     */
    @JvmField val sessionFlow =
        EntityUpsertionAdapter(
            CacheUpsertAdapter(
                database,
                false,
                13,
            ),
            ConversationFlowFactory(database, 4),
        )
    @JvmField val turnFlow =
        EntityUpsertionAdapter(
            CacheUpsertAdapter(
                database,
                false,
                14,
            ),
            ConversationFlowFactory(database, 5),
        )
    @JvmField val itemFlow =
        EntityUpsertionAdapter(
            CacheUpsertAdapter(
                database,
                false,
                15,
            ),
            ConversationFlowFactory(database, 6),
        )
    @JvmField val cachedPageFlow =
        EntityUpsertionAdapter(
            CacheUpsertAdapter(
                database,
                false,
                16,
            ),
            ConversationFlowFactory(database, 7),
        )
    @JvmField val chunkFlow =
        EntityUpsertionAdapter(
            CacheUpsertAdapter(
                database,
                false,
                17,
            ),
            ConversationFlowFactory(database, 8),
        )

    suspend fun getSession(
        namespace: String,
        sessionId: String,
    ): VmSessionEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM vm_sessions WHERE namespace = ? AND sessionID = ?", 2)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        val signal = CancellationSignal()
        // CoroutinesRoom.execute runs the callable on Room's executor and resumes with its result;
        // if the coroutine is cancelled it cancels the signal, which aborts the running SQLite
        // query.
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 1)) as VmSessionEntity?
    }

    /**
     * Exact lookup of one generation of a turn; the result is left as Any?, so callers cast it
     * themselves.
     */
    suspend fun getTurn(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
    ): Any? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND turnID = ? AND generation = ?",
                4)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 4))
    }

    /**
     * Among the generations of the turn that share the given revision, returns the one with the
     * highest generation; null when no generation has that revision.
     */
    suspend fun getTurnByRevision(
        namespace: String,
        sessionId: String,
        turnId: String,
        revision: Long,
    ): CacheEntry? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND turnID = ? " +
                    "AND revision = ? ORDER BY generation DESC LIMIT 1",
                4)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, revision)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 6)) as CacheEntry?
    }

    /**
     * The newest generation of the turn whatever its revision or active flag; rows at generations
     * 1, 2 and 5 yield the row at 5.
     */
    suspend fun getLatestTurn(
        namespace: String,
        sessionId: String,
        turnId: String,
    ): CacheEntry? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND turnID = ? " +
                    "ORDER BY generation DESC LIMIT 1",
                3)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 5)) as CacheEntry?
    }

    /**
     * Matches any generation of the turn as long as isActive = 1; null when no generation is
     * active.
     */
    suspend fun getActiveTurn(
        namespace: String,
        sessionId: String,
        turnId: String,
    ): CacheEntry? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND turnID = ? " +
                    "AND isActive = 1 LIMIT 1",
                3)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 3)) as CacheEntry?
    }

    suspend fun getItem(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        itemId: String,
    ): VmItemEntity? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_items WHERE namespace = ? AND sessionID = ? AND turnID = ? " +
                    "AND generation = ? AND itemID = ?",
                5)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        query.bindString(5, itemId)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 18)) as VmItemEntity?
    }

    /**
     * Counts how many of the given ids have a row in that generation. Since COUNT(*) counts
     * matching rows, an id listed twice in itemIds is counted once.
     */
    suspend fun countItemsInList(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        itemIds: List<String>,
    ): Any? {
        val builder =
            StringBuilder(
                "SELECT COUNT(*) FROM vm_items WHERE namespace=? AND sessionID=? AND turnID=? " +
                    "AND generation=? AND itemID IN (",
            )
        val size = itemIds.size
        // appendPlaceholders writes one comma-separated ? per id, so the argument count must be
        // size + 4: three ids make the SQL end in IN (?,?,?) with 7 arguments and the ids at slots
        // 5, 6 and 7.
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 4)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        // Item ids are bound after the four fixed arguments.
        var index = 5
        for (itemId in itemIds) {
            query.bindString(index, itemId)
            index++
        }
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 13))
    }

    /**
     * Pages backwards through the session's active, undeleted turns, newest first by turnOrder
     * then turnID, keeping only turns whose first items page (empty requestCursor) is cached with
     * a start item or more to load. The cursor is the last turn of the previous page: with
     * beforeTurnOrder null the ? IS NULL test passes and the newest turns come back; otherwise a
     * row qualifies with a smaller turnOrder, or an equal turnOrder and a smaller turnID.
     */
    suspend fun getTurnPageBefore(
        namespace: String,
        sessionId: String,
        beforeTurnOrder: String?,
        beforeTurnId: String?,
        limit: Int,
    ): List<CacheEntry> {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND isActive = 1 " +
                    "AND deleted = 0 AND EXISTS (SELECT 1 FROM vm_cached_pages p " +
                    "WHERE p.namespace=vm_turns.namespace AND p.sessionID=vm_turns.sessionID " +
                    "AND p.turnID=vm_turns.turnID AND p.generation=vm_turns.generation " +
                    "AND p.resourceType='items' AND p.requestCursor='' " +
                    "AND (p.startID IS NOT NULL OR p.hasMore=1)) " +
                    "AND (? IS NULL OR turnOrder < ? OR (turnOrder = ? AND turnID < ?)) " +
                    "ORDER BY turnOrder DESC, turnID DESC LIMIT ?",
                7)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        // beforeTurnOrder fills three slots: the null test and both turnOrder comparisons.
        if (beforeTurnOrder == null) {
            query.bindNull(3)
        } else {
            query.bindString(3, beforeTurnOrder)
        }
        if (beforeTurnOrder == null) {
            query.bindNull(4)
        } else {
            query.bindString(4, beforeTurnOrder)
        }
        if (beforeTurnOrder == null) {
            query.bindNull(5)
        } else {
            query.bindString(5, beforeTurnOrder)
        }
        // When only beforeTurnId is null, turnID < NULL is never true, so only rows with a
        // strictly smaller turnOrder match.
        if (beforeTurnId == null) {
            query.bindNull(6)
        } else {
            query.bindString(6, beforeTurnId)
        }
        // A limit of 0 returns an empty list, and a negative limit means no upper bound in SQLite.
        query.bindLong(7, limit.toLong())
        val signal = CancellationSignal()
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 7)) as List<CacheEntry>
    }

    /**
     * The earliest items page of one generation by startOrder, ties broken by startID; SQLite
     * sorts NULLs first in ascending order, so a page with a null startOrder comes ahead of the
     * others.
     */
    suspend fun getFirstItemPage(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
    ): Any? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_cached_pages WHERE namespace=? AND sessionID=? AND turnID=? " +
                    "AND generation=? AND resourceType='items' ORDER BY startOrder, startID LIMIT 1",
                4)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 24))
    }

    /**
     * Walks from startItemId up through parentItemID links and returns the largest deleted flag on
     * the chain and the number of rows visited. For a chain c to b to a, nodes is 3 and deleted is
     * 1 if any of the three is deleted; a missing start item gives nodes 0, and COALESCE turns the
     * NULL MAX of an empty chain into 0.
     */
    suspend fun getAncestorChain(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        startItemId: String,
    ): ItemAncestry {
        // UNION drops rows it has already produced, so a cycle in the parent links stops once a
        // row repeats, and LIMIT bounds the recursion either way.
        val query =
            RoomSQLiteQuery.acquire(
                """
        WITH RECURSIVE ancestors(itemID, parentItemID, deleted) AS (
            SELECT itemID, parentItemID, deleted FROM vm_items WHERE namespace=? AND sessionID=?
            AND turnID=? AND generation=? AND itemID=?
            UNION
            SELECT p.itemID, p.parentItemID, p.deleted FROM vm_items p JOIN ancestors a ON p.itemID=a.parentItemID
            WHERE p.namespace=? AND p.sessionID=? AND p.turnID=? AND p.generation=?
            LIMIT 100001
        ) SELECT COALESCE(MAX(deleted), 0) AS deleted, COUNT(*) AS nodes FROM ancestors
    """,
                9)
        // Slots 1 to 5 pick the starting row and slots 6 to 9 hold every recursive step to the
        // same namespace, session, turn and generation, so the walk never leaves that generation.
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        query.bindString(5, startItemId)
        query.bindString(6, namespace)
        query.bindString(7, sessionId)
        query.bindString(8, turnId)
        query.bindLong(9, generation)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 15)) as ItemAncestry
    }

    /**
     * Finds a page of this resource and parent whose nextCursor equals the given cursor and
     * returns the requestCursor stored with that page; null when no page matches.
     */
    suspend fun getRequestCursor(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        resourceType: String,
        parentOrUuid: String,
        nextCursor: String?,
    ): String? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT requestCursor FROM vm_cached_pages WHERE namespace=? AND sessionID=? " +
                    "AND turnID=? AND generation=? AND resourceType=? AND parentOrUUID=? AND " +
                    "nextCursor=? LIMIT 1",
                7)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        query.bindString(5, resourceType)
        query.bindString(6, parentOrUuid)
        // A request with no cursor matches no page (nextCursor = NULL is never true).
        if (nextCursor == null) query.bindNull(7) else query.bindString(7, nextCursor)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 12)) as String?
    }

    suspend fun getCachedPage(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        pageKey: String,
    ): VmCachedPageEntity? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_cached_pages WHERE namespace = ? AND sessionID = ? AND turnID = ? " +
                    "AND generation = ? AND pageKey = ?",
                5)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        query.bindString(5, pageKey)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 9)) as VmCachedPageEntity?
    }

    /**
     * The rows of the given items in one generation, in item order (the visible members of a cached page).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getItemEntitySetsVisibility(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        itemIds: List<String>,
    ): List<VmItemEntity> {
        val builder =
            StringBuilder(
                "SELECT * FROM vm_items WHERE namespace=? AND sessionID=? AND turnID=? " +
                    "AND generation=? AND itemID IN (",
            )
        appendPlaceholders(builder, itemIds.size)
        // Rows come back in itemOrder then itemID order, not in the order of itemIds, and ids
        // without a row are simply absent, so the list can be shorter than itemIds.
        val query = RoomSQLiteQuery.acquire(builder.append(") ORDER BY itemOrder, itemID").toString(), itemIds.size + 4)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        // Id i goes to slot i + 5, after the four fixed arguments; for ids x and y that is slots 5
        // and 6.
        itemIds.forEachIndexed { i, itemId -> query.bindString(i + 5, itemId) }
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 14)) as List<VmItemEntity>
    }

    /**
     * The parent item id stored for an item in one generation; null when the item is missing or has no parent.
     */
    suspend fun getItemParentUuid(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        itemId: String,
    ): String? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT parentItemID FROM vm_items WHERE namespace = ? AND sessionID = ? AND turnID = ? " +
                    "AND generation = ? AND itemID = ?",
                5)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        query.bindString(5, itemId)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 17)) as String?
    }

    /**
     * runInTransaction wraps the whole list, so if one upsert throws, the rows already written by
     * this call roll back with it.
     */
    suspend fun insertItems(items: List<VmItemEntity>) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { itemFlow.upsert(items) } })
    }

    /**
     * The same all-or-nothing batch as insertItems, for turn rows.
     */
    suspend fun upsertTurns(turns: List<CacheEntry>) {
        CoroutinesRoom.execute(database, true, Callable { database.runInTransaction { turnFlow.upsert(turns) } })
    }

    /**
     * A single row, upserted without an explicit runInTransaction.
     */
    suspend fun upsertSession(session: VmSessionEntity) {
        CoroutinesRoom.execute(database, true, Callable { sessionFlow.upsert(session) })
    }

    /** [upsertSession] under the name ReplayBoundaryLogCoroutine writes a changed session row by. */
    suspend fun withTransaction(session: VmSessionEntity) = upsertSession(session)

    /**
     * Hands the page to VmDaoTask and returns that task's result as Any?.
     */
    suspend fun upsertPage(page: VmCachedPageEntity): Any? = CoroutinesRoom.execute(database, true, VmDaoTask(this, 9, page))

    /**
     * Matches only a chunk that starts exactly at offset; a position inside a chunk finds nothing.
     */
    suspend fun getContentChunk(
        namespace: String,
        sessionId: String,
        uuid: String,
        offset: Long,
    ): Any? {
        val query =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM vm_content_chunks WHERE namespace = ? AND sessionID = ? AND uuid = ? " +
                    "AND offset = ? LIMIT 1",
                4)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, uuid)
        query.bindLong(4, offset)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 19))
    }

    // The content chunk writes and reads ContentChunkLoader makes.
    /** The offsets of the chunks of content [uuid] that overlap the bytes from [start] up to [end], in order. */
    suspend fun getContentChunkOffsetsInWindow(namespace: String, sessionId: String, uuid: String, end: Long, start: Long): List<Long> {
        // A chunk overlaps the window from start up to end when it starts before end and ends
        // after start. With 1000-byte chunks at 0, 1000 and 2000 and the window 1500 to 2000, only
        // 1000 qualifies: the chunk at 0 ends at 1000, which is not after 1500, and the one at
        // 2000 does not start before 2000. In the parameter list end comes before start.
        val query = RoomSQLiteQuery.acquire(
            "SELECT `offset` FROM vm_content_chunks WHERE namespace = ? AND sessionID = ? AND uuid = ? " +
                "AND `offset` < ? AND `offset` + byteLength > ? ORDER BY `offset`",
            5)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, uuid)
        query.bindLong(4, end)
        query.bindLong(5, start)
        // The cursor is closed and the pooled query released in finally, so both happen even when
        // reading a row throws.
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            val cursor = database.query(query)
            try {
                buildList { while (cursor.moveToNext()) add(cursor.getLong(0)) }
            } finally {
                cursor.close()
                query.release()
            }
        })
    }

    /**
     * The stored bytes of the chunk at [chunkOffset] of content [uuid], from the content position [from] on, at most
     * [limit] of them; null when no such chunk is stored.
     */
    suspend fun getContentChunkSlice(namespace: String, sessionId: String, uuid: String, chunkOffset: Long, from: Long, limit: Int): ByteArray? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT substr(bytes, ?, ?) FROM vm_content_chunks WHERE namespace = ? AND sessionID = ? AND uuid = ? AND `offset` = ?",
            6)
        // SQLite's substr counts from 1, so the start is the position within the chunk plus one:
        // for a chunk at 4096 and from = 5000 it starts at 905, the byte for content position
        // 5000, and returns at most limit bytes, fewer when the chunk ends sooner.
        query.bindLong(1, from - chunkOffset + 1)
        query.bindLong(2, limit.toLong())
        query.bindString(3, namespace)
        query.bindString(4, sessionId)
        query.bindString(5, uuid)
        query.bindLong(6, chunkOffset)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            val cursor = database.query(query)
            try {
                // A missing row and a NULL result both give null.
                if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getBlob(0) else null
            } finally {
                cursor.close()
                query.release()
            }
        })
    }

    /**
     * When the insert hits a unique-constraint conflict, chunkFlow updates the stored row instead.
     */
    suspend fun dbInsert(chunk: app.cache.entity.VmContentChunkEntity) {
        CoroutinesRoom.execute(database, true, Callable { chunkFlow.upsert(chunk) })
    }

    suspend fun dbInsert(page: VmCachedPageEntity) = upsertPage(page)

    suspend fun dbUpdate(session: VmSessionEntity) = upsertSession(session)

    // The live-turn reads ActiveTurnQuery makes.
    /** The session's latest active turn that no input event, message or uuid started; null when none is cached. */
    suspend fun latestActiveWithoutSource(namespace: String, sessionID: String): CacheEntry? {
        // All three source columns must be NULL; ties on turnOrder go to the larger turnID, as in
        // the other newest-first turn queries.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND isActive = 1 AND inputEventID IS NULL " +
                "AND inputUUID IS NULL AND inputCanonicalID IS NULL ORDER BY turnOrder DESC, turnID DESC LIMIT 1",
            2)
        query.bindString(1, namespace)
        query.bindString(2, sessionID)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), CursorCallable(this, query, 5)) as CacheEntry?
    }

    /**
     * The session's latest active turn that [turnID] names, or that the input event, uuid or canonical message
     * started (each one only when given); null when none is cached.
     */
    suspend fun activeForSource(
        namespace: String,
        sessionID: String,
        turnID: String?,
        eventID: String?,
        uuid: String?,
        canonicalMessageID: String?,
    ): CacheEntry? {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM vm_turns WHERE namespace = ? AND sessionID = ? AND isActive = 1 AND (turnID = ? " +
                "OR inputEventID = ? OR inputUUID = ? OR inputCanonicalID = ?) ORDER BY turnOrder DESC, turnID DESC LIMIT 1",
            6)
        query.bindString(1, namespace)
        query.bindString(2, sessionID)
        // Slots 3 to 6 take turnID, eventID, uuid and canonicalMessageID in that order. A null is
        // bound as NULL and column = NULL is never true, so it drops out of the OR: with only
        // eventID e1 given, just inputEventID = e1 can match, and with all four null no row
        // matches and the result is null.
        listOf(turnID, eventID, uuid, canonicalMessageID).forEachIndexed { index, value ->
            if (value == null) query.bindNull(index + 3) else query.bindString(index + 3, value)
        }
        return CoroutinesRoom.execute(database, false, CancellationSignal(), CursorCallable(this, query, 5)) as CacheEntry?
    }

    // Each step runs in its own transaction, one after another.
    suspend fun deleteSession(namespace: String) {
        // If one step throws, the steps after it never run and the ones before it stay committed.
        // Only the last step receives namespace.
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 0))
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 1))
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 2))
        CoroutinesRoom.execute(database, true, TransactionCallable(this, 3))
        CoroutinesRoom.execute(database, true, VmDaoTask(this, 8, namespace))
    }

    // Each step runs in its own transaction, one after another.
    suspend fun deleteTurn(
        namespace: String,
        sessionId: String,
    ) {
        // A failure part way keeps the earlier steps committed and skips the rest; every step gets
        // the same namespace and session id.
        CoroutinesRoom.execute(database, true, ScopedStatementCallable(this, namespace, sessionId, 0))
        CoroutinesRoom.execute(database, true, ScopedStatementCallable(this, namespace, sessionId, 1))
        CoroutinesRoom.execute(database, true, ScopedStatementCallable(this, namespace, sessionId, 2))
        CoroutinesRoom.execute(database, true, ScopedStatementCallable(this, namespace, sessionId, 3))
        CoroutinesRoom.execute(database, true, ScopedStatementCallable(this, namespace, sessionId, 4))
    }

    /**
     * Like getAncestorChain it walks the parent chain within generation, but reads each visited
     * item's deleted flag from that item's row in activeGeneration through the LEFT JOIN. An item
     * with no row there contributes NULL, which MAX skips, yet it still counts toward nodes.
     * Example: the chain c to b to a in generation 3, where generation 4 holds only c with deleted
     * 1, gives deleted 1 and nodes 3 when activeGeneration is 4.
     */
    suspend fun getAncestorChainStatus(
        namespace: String,
        sessionId: String,
        turnId: String,
        generation: Long,
        activeGeneration: Long,
        startItemId: String,
    ): ItemAncestry {
        val query =
            RoomSQLiteQuery.acquire(
                """
        WITH RECURSIVE ancestors(itemID, parentItemID) AS (
            SELECT itemID, parentItemID FROM vm_items WHERE namespace=? AND sessionID=?
            AND turnID=? AND generation=? AND itemID=?
            UNION
            SELECT p.itemID, p.parentItemID FROM vm_items p JOIN ancestors a ON p.itemID=a.parentItemID
            WHERE p.namespace=? AND p.sessionID=? AND p.turnID=? AND p.generation=?
            LIMIT 100001
        ) SELECT COALESCE(MAX(c.deleted), 0) AS deleted, COUNT(*) AS nodes FROM ancestors a
        LEFT JOIN vm_items c ON c.namespace=? AND c.sessionID=? AND c.turnID=?
        AND c.generation=? AND c.itemID=a.itemID
    """,
                13)
        // Slots 10 to 13 key the LEFT JOIN, and only slot 13 takes activeGeneration instead of
        // generation.
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, turnId)
        query.bindLong(4, generation)
        query.bindString(5, startItemId)
        query.bindString(6, namespace)
        query.bindString(7, sessionId)
        query.bindString(8, turnId)
        query.bindLong(9, generation)
        query.bindString(10, namespace)
        query.bindString(11, sessionId)
        query.bindString(12, turnId)
        query.bindLong(13, activeGeneration)
        val signal = CancellationSignal()
        return CoroutinesRoom.execute(database, false, signal, CursorCallable(this, query, 16)) as ItemAncestry
    }

    // The upload entries UploadSyncCoroutine reads and marks (vm_upload_entries).
    /** The entry of [sessionId] at [cursor], or null. */
    suspend fun findEntry(namespace: String, sessionId: String, cursor: String): VmUploadEntry? {
        // Reads version and the uploaded flag; the flag is stored as an integer and any nonzero
        // value counts as true.
        val query = RoomSQLiteQuery.acquire("SELECT version, uploaded FROM vm_upload_entries WHERE namespace = ? AND sessionID = ? AND cursor = ?", 3)
        query.bindString(1, namespace)
        query.bindString(2, sessionId)
        query.bindString(3, cursor)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            try {
                // use closes the cursor and finally releases the pooled query, even if reading
                // throws.
                database.query(query, null).use { c -> if (c.moveToFirst()) VmUploadEntry(c.getLong(0), c.getInt(1) != 0) else null }
            } finally {
                query.release()
            }
        })
    }

    /** Marks the entry uploaded under [queryKey] while it is still at [version]; null when no entry at that version was marked. */
    suspend fun markUploaded(namespace: String, sessionId: String, cursor: String, version: Long, queryKey: String): Int? =
        CoroutinesRoom.execute(database, true, Callable {
            // The version test makes this a compare-and-set: if the entry was rewritten from
            // version 3 to 4 before a call with version 3, no row changes, executeUpdateDelete
            // returns 0 and takeIf turns that into null, leaving the entry not uploaded. The
            // statement is compiled straight on the writable database and closed by use.
            database.openHelper.writableDatabase.compileStatement(
                "UPDATE vm_upload_entries SET uploaded = 1, queryKey = ? WHERE namespace = ? AND sessionID = ? AND cursor = ? AND version = ?",
            ).use { it.run {
                bindString(1, queryKey)
                bindString(2, namespace)
                bindString(3, sessionId)
                bindString(4, cursor)
                bindLong(5, version)
                executeUpdateDelete().takeIf { it > 0 }
            } }
        })
}
