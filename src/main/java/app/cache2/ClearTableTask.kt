package app.cache2

import java.util.concurrent.Callable

/**
 * One clear of a ConversationDao cache table, run as its own write: the statement without arguments that [table] picks
 * among the DAO's prepared statements (0 environment lists, 1 catalog snapshots, 2 voice conversations, 3 threads,
 * 4 session list windows, 7 cache namespaces reset, 8 project members, 9 project groups, 10 raw revisions,
 * 12 voice conversation windows, 13 voice timeline pages, 14 message cache scopes, any other the catalog cap).
 */
class ClearTableTask(
    val dao: ConversationDao,
    val table: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        val statement = when (table) {
            0 -> dao._preparedStmtDeleRoomDatabase_15
            1 -> dao._preparedStmtDeleRoomDatabase_25
            2 -> dao._preparedStmtDeleRoomDatabase_18
            3 -> dao._preparedStmtDeleRoomDatabase_13
            4 -> dao._preparedStmtDeleRoomDatabase_27
            7 -> dao._preparedStmtDeleRoomDatabase_22
            8 -> dao._preparedStmtDeleRoomDatabase_23
            9 -> dao._preparedStmtDeleRoomDatabase_24
            10 -> dao._preparedStmtUpddRoomDatabase_1
            12 -> dao._preparedStmtDeleRoomDatabase_28
            13 -> dao._preparedStmtDeleRoomDatabase_29
            14 -> dao._preparedStmtDeleRoomDatabase_30
            else -> dao._preparedStmtDeleRoomDatabase_20
        }
        val stmt = statement.acquire()
        try {
            dao.database.beginTransaction()
            try {
                stmt.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
            }
        } finally {
            statement.release(stmt)
        }
        return Unit
    }
}
