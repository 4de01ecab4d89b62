package app.dbsupport

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Runs one of a DAO's write tasks on the database's write dispatcher, in a transaction. */
object Flows {
    suspend fun <R> execute(database: RoomDatabase, task: Callable<R>): R =
        CoroutinesRoom.execute(database, true, task)
}
