package app.cache2

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.alnevio.mobile.data.local.AlnevioDatabase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

/**
 * Holds the per-account cache database: the open handle, the lock its callers take, and the
 * registry of account hashes that own a database file.
 */
class AppCacheManager(val context: Context) {
    val mutex: Mutex = Mutex()
    var activeDatabase: ActiveDatabase? = null

    /** The lease of the open account database (its account hash and epoch), or null when none is open. */
    fun activeSession(): UserCacheDaoLease? = activeDatabase?.let { UserCacheDaoLease(it.accountHash, it.epoch) }

    /**
     * Runs [block] on the open database while [lease] is still its lease (same account hash and epoch), holding [mutex]
     * so the database is not closed under it; null when no database is open or the lease is stale.
     */
    suspend fun runLeasedOnSession(lease: UserCacheDaoLease, block: suspend (AlnevioDatabase) -> Any?): Any? =
        mutex.withLock {
            val active = activeDatabase
            if (active == null || active.accountHash != lease.accountHash || active.epoch != lease.epoch) null else block(active.database)
        }

    /**
     * Runs [block] on the session DAO of the open database while [lease] is still its lease; null when no
     * database is open or the lease is stale.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> runLeased(lease: UserCacheDaoLease, block: suspend (VmDao) -> T): T? =
        runLeasedOnSession(lease) { block(it.sessionDao()) } as T?

    /** Runs [block] on the conversation DAO of the open database, holding [mutex]; null when no database is open. */
    suspend fun <T> runOnActiveDao(block: suspend (ConversationDao) -> T): T? =
        mutex.withLock { activeDatabase?.let { block(it.database.conversationDao()) } }

    fun getPrefs(): SharedPreferences =
        context.getSharedPreferences("alnevio_cache_registry", Context.MODE_PRIVATE)

    /** The database file and the sidecars SQLite keeps beside it. */
    fun databaseFiles(databaseName: String): List<File> {
        val main = context.getDatabasePath(databaseName)
        return listOf(main) + listOf("-wal", "-shm", "-journal").map { File(main.path + it) }
    }

    fun openDatabase(accountHash: String): AlnevioDatabase {
        val database = Room.databaseBuilder(context, AlnevioDatabase::class.java, "alnevio_cache_u_$accountHash.db")
            .addMigrations(
                ArtifactFiles.VERSION_FIRST, ArtifactFiles.VERSION_SECOND,
                AlnevioDatabase.MIGRATION_6_7, AlnevioDatabase.MIGRATION_7_8, AlnevioDatabase.MIGRATION_8_9,
                AlnevioDatabase.MIGRATION_9_10, AlnevioDatabase.MIGRATION_10_11, AlnevioDatabase.MIGRATION_11_12,
                AlnevioDatabase.MIGRATION_12_13, AlnevioDatabase.MIGRATION_13_14, AlnevioDatabase.MIGRATION_14_15,
                AlnevioDatabase.MIGRATION_15_16, AlnevioDatabase.MIGRATION_16_17, AlnevioDatabase.MIGRATION_17_18,
                AlnevioDatabase.MIGRATION_18_19, AlnevioDatabase.MIGRATION_19_20, AlnevioDatabase.MIGRATION_20_21,
                AlnevioDatabase.MIGRATION_21_22, AlnevioDatabase.MIGRATION_22_23, AlnevioDatabase.MIGRATION_23_24,
                AlnevioDatabase.MIGRATION_24_25, AlnevioDatabase.MIGRATION_25_26, AlnevioDatabase.MIGRATION_26_27,
                AlnevioDatabase.MIGRATION_27_28, AlnevioDatabase.MIGRATION_29_30, AlnevioDatabase.MIGRATION_30_31,
                AlnevioDatabase.MIGRATION_32_33, AlnevioDatabase.MIGRATION_34_35, AlnevioDatabase.MIGRATION_35_36,
            )
            .build()
        getPrefs().edit().putBoolean(accountHash, true).apply()
        return database
    }
}
