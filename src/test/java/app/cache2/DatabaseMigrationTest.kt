package app.cache2

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.alnevio.mobile.data.local.AlnevioDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {
    private fun open(): SupportSQLiteDatabase {
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) =
                db.execSQL("CREATE TABLE conversation_threads (id TEXT NOT NULL PRIMARY KEY, executionHostJson TEXT)")

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication()).callback(callback).build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    private fun columns(db: SupportSQLiteDatabase, table: String) =
        db.query("PRAGMA table_info(`$table`)").use { c -> buildList { while (c.moveToNext()) add(c.getString(1)) } }

    @Test
    fun guardedStepAddsOnlyMissingColumnsAndCanRunTwice() {
        val db = open()
        AlnevioDatabase.MIGRATION_32_33.migrate(db)
        AlnevioDatabase.MIGRATION_32_33.migrate(db)
        assertEquals(listOf("id", "executionHostJson", "automationSource", "executionStatus"), columns(db, "conversation_threads"))
        assertEquals(listOf("scopeKey", "epoch"), columns(db, "message_cache_scopes"))
    }

    @Test
    fun versionStepGivesAnInstalledDatabaseTheHistoryItemsTable() {
        val db = open()
        AlnevioDatabase.MIGRATION_34_35.migrate(db)
        assertEquals(listOf("workspaceID", "itemID", "turnID", "itemOrder", "kind", "role", "summaryJson", "deleted", "capturedAt"), columns(db, "vm_history_items"))
    }

    @Test(expected = android.database.sqlite.SQLiteException::class)
    fun unguardedStepFailsOnASecondRun() {
        val db = open()
        AlnevioDatabase.MIGRATION_30_31.migrate(db)
        AlnevioDatabase.MIGRATION_30_31.migrate(db)
    }
}
