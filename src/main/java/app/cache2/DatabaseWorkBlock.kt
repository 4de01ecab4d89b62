package app.cache2

import androidx.room.withTransaction
import com.alnevio.mobile.data.local.AlnevioDatabase

/**
 * Runs the block in one transaction of the leased database, on its message cache DAO and scope2; the
 * result is wrapped so that a null result is not taken for a missing session.
 */
internal fun databaseWorkBlock(scope2: Scope2, block: suspend (MessageCacheDao, Scope2) -> Any?): suspend (AlnevioDatabase) -> Any? = { db -> db.withTransaction { SessionResult(block(db.messageDao(), scope2)) } }

/** A block's result as the leased run hands it back (null stands for no open session). */
internal class SessionResult(val value: Any?)
