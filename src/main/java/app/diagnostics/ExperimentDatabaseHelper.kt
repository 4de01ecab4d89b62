/*
 * SQLite helper that serves two schemas chosen by variant: 0 holds a key-value cache table, and
 * any other value holds the experiment tables. For experiments, onCreate builds experiments_v1 and
 * beta_experiments_v1 with identical columns and a key index on each. onUpgrade reruns onCreate
 * and then adds the columns an older database lacks. Failures on the experiment path go to
 * JsonUtil.reportCrash instead of being thrown. The cache variant has no upgrade path and throws.
 */
package app.diagnostics

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.abtest.ExperimentTableMigrations
import app.bot.JsonUtil
import app.common.EvoLog

internal class ExperimentDatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    private val variant: Int,
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(database: SQLiteDatabase) {
        when (variant) {
            // Each BLOB payload is keyed by a non-null text key. There is no IF NOT EXISTS here,
            // and onUpgrade never calls onCreate for this variant.
            0 -> database.execSQL(
                "CREATE TABLE key_value_cache (cache_key TEXT PRIMARY KEY NOT NULL, payload BLOB NOT NULL)",
            )
            else -> {
                EvoLog.debug("ABDatabaseHelper", "onCreate, db=$database")
                // A failure in any of the four statements is reported and swallowed, so onCreate
                // returns normally with whatever statements had already run.
                kotlin.runCatching {
                    // IF NOT EXISTS lets onUpgrade call onCreate on an existing database without
                    // failing. A table made this way already has every column that onUpgrade adds.
                    database.execSQL(
                        "CREATE TABLE " + "IF NOT EXISTS " + "\"experiments_v1\" (id INTEGER, key VARCHAR(2048) NOT NULL, release_id INTEGER NOT NULL, type INTEGER NOT NULL, begin_time INTEGER NOT NULL, end_time INTEGER NOT NULL, tracks VARCHAR(2048), condition VARCHAR(4096), cognation VARCHAR(4096) NOT NULL, groups TEXT, variation_config TEXT, hit_count INTEGER NOT NULL DEFAULT 0, hit_latest_time INTEGER NOT NULL DEFAULT 0, " + "create_time" + " INTEGER, " + "modified_time" + " INTEGER, owner_id" + " VARCHAR(64) NOT NULL DEFAULT '0'" + ", ext_int INTEGER, priority_level_int INTEGER, exp_index_type INTEGER, exp_publish_type INTEGER, ext_string TEXT, " + "PRIMARY KEY(id)" + ")",
                    )
                    // Lookups by experiment key use this index; the beta table gets a matching one
                    // below.
                    database.execSQL("CREATE INDEX IF NOT EXISTS experiments_v1_key_idx ON experiments_v1(key)")
                    database.execSQL(
                        "CREATE TABLE " + "IF NOT EXISTS " + "\"beta_experiments_v1\" (id INTEGER, key VARCHAR(2048) NOT NULL, release_id INTEGER NOT NULL, type INTEGER NOT NULL, begin_time INTEGER NOT NULL, end_time INTEGER NOT NULL, tracks VARCHAR(2048), condition VARCHAR(4096), cognation VARCHAR(4096) NOT NULL, groups TEXT, variation_config TEXT, hit_count INTEGER NOT NULL DEFAULT 0, hit_latest_time INTEGER NOT NULL DEFAULT 0, " + "create_time" + " INTEGER, " + "modified_time" + " INTEGER, owner_id" + " VARCHAR(64) NOT NULL DEFAULT '0'" + ", ext_int INTEGER, priority_level_int INTEGER, exp_index_type INTEGER, exp_publish_type INTEGER, ext_string TEXT, " + "PRIMARY KEY(id)" + ")",
                    )
                    database.execSQL("CREATE INDEX IF NOT EXISTS beta_experiments_v1_key_idx ON beta_experiments_v1(key)")
                }.onFailure { error ->
                    JsonUtil.reportCrash("ABDatabaseHelper.onCreate", error)
                }
            }
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (variant) {
            // error throws IllegalStateException, so opening a cache database whose stored version
            // differs upward fails instead of migrating.
            0 -> error("No key-value cache migration from $oldVersion to $newVersion")
            else -> {
                EvoLog.debug("ABDatabaseHelper", "onUpgrade, db=$database, oldVersion=$oldVersion, newVersion=$newVersion")
                try {
                    // Runs the create step first. On an existing database the IF NOT EXISTS
                    // statements do nothing, while a missing table is made with every current
                    // column.
                    onCreate(database)
                    // Only the first version step is matched, with no fall-through, so each branch
                    // repeats all the columns of the later branches. For example, oldVersion 6
                    // gives 7, which adds variation_config to both tables and exp_publish_type to
                    // experiments_v1. An oldVersion outside 3 to 7 adds nothing.
                    when (oldVersion + 1) {
                        4 -> {
                            ExperimentTableMigrations.addExperimentsColumn(database, "priority_level_int", "INTEGER")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "priority_level_int", "INTEGER")
                            ExperimentTableMigrations.addExperimentsColumn(database, "exp_index_type", "INTEGER")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "exp_index_type", "INTEGER")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "exp_publish_type", "INTEGER")
                            ExperimentTableMigrations.addExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addExperimentsColumn(database, "exp_publish_type", "INTEGER")
                        }
                        5 -> {
                            ExperimentTableMigrations.addExperimentsColumn(database, "exp_index_type", "INTEGER")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "exp_index_type", "INTEGER")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "exp_publish_type", "INTEGER")
                            ExperimentTableMigrations.addExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addExperimentsColumn(database, "exp_publish_type", "INTEGER")
                        }
                        6 -> {
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "exp_publish_type", "INTEGER")
                            ExperimentTableMigrations.addExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addExperimentsColumn(database, "exp_publish_type", "INTEGER")
                        }
                        7 -> {
                            ExperimentTableMigrations.addExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addBetaExperimentsColumn(database, "variation_config", "TEXT")
                            ExperimentTableMigrations.addExperimentsColumn(database, "exp_publish_type", "INTEGER")
                        }
                        8 -> ExperimentTableMigrations.addExperimentsColumn(database, "exp_publish_type", "INTEGER")
                    }
                } catch (error: Exception) {
                    // Any exception, including one from the create step, is reported and
                    // swallowed. onUpgrade then returns normally and the helper treats the upgrade
                    // as done.
                    JsonUtil.reportCrash("ABDatabaseHelper.onUpgrade", error)
                }
            }
        }
    }
}
