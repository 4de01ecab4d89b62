package app.coroutine

import app.cache2.Scope2
import app.cache2.UserCacheDaoLease
import app.model.ConversationWindowBudget
import app.session3.DetailPrefetchCache
import app.sync.SyncRequest
import com.alnevio.mobile.data.local.AlnevioDatabase
import java.util.UUID

/**
 * The transaction body of a message cache scope lookup (app.cache2.transactionBlock): the scope row of [key]
 * is created with a new epoch on first use, then read back as the scope under [lease]; null when the row
 * can't be read. Written from its callers (the class no file holds; guess: the scope table is
 * message_cache_scopes, as the message cache's other queries name it).
 */
class ResumableSyncJob private constructor(
    private val db: AlnevioDatabase?,
    private val key: String,
    private val lease: UserCacheDaoLease?,
    private val request: SyncRequest?,
    private val prefetch: DetailPrefetchCache?,
    private val budget: ConversationWindowBudget?,
) : suspend () -> Any? {
    constructor(db: AlnevioDatabase, key: String, lease: UserCacheDaoLease) : this(db, key, lease, null, null, null)

    /**
     * FetchJob's shape (sessions part, session 34): fetches the session's detail through [cache] (its thread and
     * newest page within [budget], registered under the session's key, [source] naming who asked) and returns the
     * stored entry once its first page is in (guess: the plainest fetch-then-store over the prefetch cache).
     */
    constructor(request: SyncRequest, cache: DetailPrefetchCache, source: String, budget: ConversationWindowBudget) :
        this(null, source, null, request, cache, budget)

    override suspend fun invoke(): Any? {
        if (prefetch != null && request != null && budget != null) {
            return prefetch.startPrefetch(request.sessionId, key, budget, request.thread).firstEventsCursor.await()
        }
        val db = requireNotNull(db)
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT OR IGNORE INTO message_cache_scopes (scopeKey, epoch) VALUES (?, ?)", arrayOf<Any>(key, UUID.randomUUID().toString()))
        return sql.query("SELECT epoch FROM message_cache_scopes WHERE scopeKey = ?", arrayOf<Any>(key)).use { cursor ->
            if (cursor.moveToFirst()) Scope2(requireNotNull(lease), key, cursor.getString(0)) else null
        }
    }
}
