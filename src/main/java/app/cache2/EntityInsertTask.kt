package app.cache2

import app.cache.entity.CachedConversationThreadEntity
import java.util.concurrent.Callable

/**
 * One ConversationDao insert of a single entity, run as a write: [kind] 3 stores a voice conversation window (the row
 * with the same id is replaced), 4 a conversation_threads row (upserted).
 */
class EntityInsertTask(
    val dao: ConversationDao,
    val kind: Int,
    val value: Any?,
) : Callable<Any?> {
    /** A conversation_threads row, upserted (kind 4). */
    constructor(cacheDao: ConversationDao, cachedEntity: CachedConversationThreadEntity) : this(cacheDao, 4, cachedEntity)

    override fun call(): Any? {
        when (kind) {
            3 -> dao.database.runInTransaction { dao._preparedStmtDeleRoomDatabase_4.insert(value) }
            4 -> dao.database.runInTransaction { dao._preparedStmtUpdsRoomDatabaseTable.upsert(value) }
            else -> throw IllegalArgumentException("Unknown conversation cache insert $kind")
        }
        return Unit
    }
}
