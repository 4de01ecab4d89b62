package app.cache2

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

// The message cache scope reads and writes D2.G_2 kinds 3 and 4 call on the scope DAO (written from those callers): the
// database's MessageCacheDao holds the message_cache_scopes table (its scope row read, CursorQueryCallable's default,
// and the scope insert, CacheUpsertAdapter variant 10) but no member that runs them.

/** The scope row of [scopeKey], or null when none is stored. */
internal suspend fun MessageCacheDao.findByKey(scopeKey: String): MessageCacheScopeEntity? {
    val statement = RoomSQLiteQuery.acquire("SELECT * FROM message_cache_scopes WHERE scopeKey = ?", 1)
    statement.bindString(1, scopeKey)
    return CoroutinesRoom.execute(database, false, CancellationSignal(), CursorQueryCallable(this, statement, 3)) as MessageCacheScopeEntity?
}

/** Stores [scope] (a row with the same key is replaced). */
internal suspend fun MessageCacheDao.insert(scope: MessageCacheScopeEntity) {
    CoroutinesRoom.execute(database, true, DaoWriteCallable(this, 8, scope))
}
