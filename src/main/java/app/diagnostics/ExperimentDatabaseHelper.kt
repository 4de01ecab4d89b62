package app.diagnostics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * One helper for two schemas chosen by variant: 0 is a key-value cache, any other value the two
 * experiment tables.
 */
internal class ExperimentDatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    private val variant: Int,
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(database: SQLiteDatabase) {
        when (variant) {
            // Unlike the experiment tables, this has no IF NOT EXISTS, so it throws if the table
            // already exists.
            0 -> database.execSQL(
                "CREATE TABLE key_value_cache (cache_key TEXT PRIMARY KEY NOT NULL, payload BLOB NOT NULL)",
            )
            else -> throw IllegalArgumentException("ExperimentDatabaseHelper variant $variant")
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (variant) {
            // Variant 0 has no migrations; any version change throws and the open fails.
            0 -> error("No key-value cache migration from $oldVersion to $newVersion")
            else -> throw IllegalArgumentException("ExperimentDatabaseHelper variant $variant")
        }
    }
}
