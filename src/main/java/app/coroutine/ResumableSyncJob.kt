package app.coroutine

import app.cache2.Scope2
import app.cache2.UserCacheDaoLease
import com.alnevio.mobile.data.local.AlnevioDatabase
import java.util.UUID

/**
 * The transaction body of a message cache scope lookup (app.cache2.transactionBlock): the scope row of [key]
 * is created with a new epoch on first use, then read back as the scope under [lease]; null when the row
 * can't be read. Written from its callers (the class no file holds; guess: the scope table is
 * message_cache_scopes, as the message cache's other queries name it).
 */
class ResumableSyncJob(
    private val db: AlnevioDatabase,
    private val key: String,
    private val lease: UserCacheDaoLease,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val sql = db.openHelper.writableDatabase
        sql.execSQL("INSERT OR IGNORE INTO message_cache_scopes (scopeKey, epoch) VALUES (?, ?)", arrayOf<Any>(key, UUID.randomUUID().toString()))
        return sql.query("SELECT epoch FROM message_cache_scopes WHERE scopeKey = ?", arrayOf<Any>(key)).use { cursor ->
            if (cursor.moveToFirst()) Scope2(lease, key, cursor.getString(0)) else null
        }
    }
}
