package app.room2

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Room's suspending write helper under the name the cache's pin refresh (CacheRefreshSuspend) calls. */
object RoomCoroutines {
    suspend fun <R> withTransaction(db: RoomDatabase, callable: Callable<R>): R = CoroutinesRoom.execute(db, true, callable)
}
