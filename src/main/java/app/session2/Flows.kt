package app.session2

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

/** Room's suspending query helper as the cache frames of this package call it: a read, cancellable through [signal]. */
object Flows {
    suspend fun <R> execute(db: RoomDatabase, signal: CancellationSignal, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, false, signal, callable)

    /** A write task of a DAO, run in a transaction on the database's write dispatcher. */
    suspend fun <R> performSuspending(db: RoomDatabase, callable: Callable<R>): R =
        CoroutinesRoom.execute(db, true, callable)

    /** [performSuspending] under the name the thread-row writes use. */
    suspend fun <R> withTransaction(db: RoomDatabase, callable: Callable<R>): R = performSuspending(db, callable)

    /** [performSuspending] under the name the task list's cache sync ([TaskSyncer]) uses. */
    suspend fun <R> transact(db: RoomDatabase, callable: Callable<R>): R = performSuspending(db, callable)

    // The stream's connect log line (ConversationSseJob).
    /** [url] as a log line shows it: without its query, which may carry cursors and ids. */
    fun preview(url: String): String = url.substringBefore('?')

    // SessionSyncCoroutine's transaction step.
    /** [task] run as one write transaction on [database] ([withTransaction]). */
    suspend fun runInTransaction(database: RoomDatabase, task: Callable<*>): Any? = withTransaction(database, task)
}

// syncEntriesCoroutine's transaction step.
/** [block] run as one write transaction on [transactionRunner] ([Flows.withTransaction]). */
internal suspend fun runInTransaction(transactionRunner: RoomDatabase, block: Callable<*>): Any? = Flows.withTransaction(transactionRunner, block)

/** The thread cache's row writer as syncEntriesCoroutine names it: [ChatMonitor]. */
typealias ChatHistoryRepository3 = ChatMonitor
