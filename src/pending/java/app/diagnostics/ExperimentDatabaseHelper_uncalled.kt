// The experiment-table variant of ExperimentDatabaseHelper (app/diagnostics/ExperimentDatabaseHelper.kt): no file
// builds the helper with a variant other than 0 (the key-value cache's store builds variant 0 only). Its onCreate and
// onUpgrade branches, over a migration helper that no file holds, moved here line for line with the imports only they
// use, out of the build; the other variants now throw.
package app.diagnostics

import app.abtest.ExperimentTableMigrations
import app.bot.JsonUtil
import app.common.EvoLog

// onCreate
            else -> {
                EvoLog.debug("ABDatabaseHelper", "onCreate, db=$database")
                // Failures are reported, not thrown, so SQLiteOpenHelper still commits and records
                // the new version.
                kotlin.runCatching {
                    database.execSQL(
                        "CREATE TABLE " + "IF NOT EXISTS " + "\"experiments_v1\" (id INTEGER, key VARCHAR(2048) NOT NULL, release_id INTEGER NOT NULL, type INTEGER NOT NULL, begin_time INTEGER NOT NULL, end_time INTEGER NOT NULL, tracks VARCHAR(2048), condition VARCHAR(4096), cognation VARCHAR(4096) NOT NULL, groups TEXT, variation_config TEXT, hit_count INTEGER NOT NULL DEFAULT 0, hit_latest_time INTEGER NOT NULL DEFAULT 0, " + "create_time" + " INTEGER, " + "modified_time" + " INTEGER, owner_id" + " VARCHAR(64) NOT NULL DEFAULT '0'" + ", ext_int INTEGER, priority_level_int INTEGER, exp_index_type INTEGER, exp_publish_type INTEGER, ext_string TEXT, " + "PRIMARY KEY(id)" + ")",
                    )
                    database.execSQL("CREATE INDEX IF NOT EXISTS experiments_v1_key_idx ON experiments_v1(key)")
                    database.execSQL(
                        "CREATE TABLE " + "IF NOT EXISTS " + "\"beta_experiments_v1\" (id INTEGER, key VARCHAR(2048) NOT NULL, release_id INTEGER NOT NULL, type INTEGER NOT NULL, begin_time INTEGER NOT NULL, end_time INTEGER NOT NULL, tracks VARCHAR(2048), condition VARCHAR(4096), cognation VARCHAR(4096) NOT NULL, groups TEXT, variation_config TEXT, hit_count INTEGER NOT NULL DEFAULT 0, hit_latest_time INTEGER NOT NULL DEFAULT 0, " + "create_time" + " INTEGER, " + "modified_time" + " INTEGER, owner_id" + " VARCHAR(64) NOT NULL DEFAULT '0'" + ", ext_int INTEGER, priority_level_int INTEGER, exp_index_type INTEGER, exp_publish_type INTEGER, ext_string TEXT, " + "PRIMARY KEY(id)" + ")",
                    )
                    database.execSQL("CREATE INDEX IF NOT EXISTS beta_experiments_v1_key_idx ON beta_experiments_v1(key)")
                }.onFailure { error ->
                    JsonUtil.reportCrash("ABDatabaseHelper.onCreate", error)
                }
            }

// onUpgrade
            else -> {
                EvoLog.debug("ABDatabaseHelper", "onUpgrade, db=$database, oldVersion=$oldVersion, newVersion=$newVersion")
                try {
                    // Recreates either experiment table if missing; IF NOT EXISTS leaves existing
                    // tables and indexes untouched.
                    onCreate(database)
                    // Keyed on the first version stepped to; newVersion is not read. Each case
                    // repeats every later step by hand, so from version 3 all columns are added
                    // and from version 7 only exp_publish_type on experiments_v1. Below 3, or from
                    // 8 up, nothing is added.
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
                    JsonUtil.reportCrash("ABDatabaseHelper.onUpgrade", error)
                }
            }
