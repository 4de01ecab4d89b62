package app.abtest

import android.database.sqlite.SQLiteDatabase

/**
 * The experiment tables' column steps (ExperimentDatabaseHelper's upgrade): each adds one column to
 * `experiments_v1` or `beta_experiments_v1`. Column names and types are the helper's own constants (SQLite takes no
 * parameters for names in ALTER TABLE).
 */
object ExperimentTableMigrations {
    @JvmStatic
    fun addExperimentsColumn(database: SQLiteDatabase, column: String, type: String) =
        database.execSQL("ALTER TABLE experiments_v1 ADD COLUMN $column $type")

    @JvmStatic
    fun addBetaExperimentsColumn(database: SQLiteDatabase, column: String, type: String) =
        database.execSQL("ALTER TABLE beta_experiments_v1 ADD COLUMN $column $type")
}
