package database

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/**
 * The read ContentCacheLoader runs its own page query through, in the package its
 * import names: [callable] on Room's query executor, cancelled through [signal] with the caller's coroutine.
 */
object Flows {
    suspend fun <T> execute(database: RoomDatabase, signal: CancellationSignal, callable: Callable<T>): T =
        CoroutinesRoom.execute(database, false, signal, callable)
}
