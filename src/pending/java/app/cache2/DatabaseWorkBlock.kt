package app.cache2

import app.coroutine.ResumableSyncJob
import androidx.room.withTransaction
import com.alnevio.mobile.data.local.AlnevioDatabase

/**
 * Wraps the submit block in a ResumableSyncJob tied to scope2 and run on the leased database.
 */
internal fun databaseWorkBlock(scope2: Scope2, block: ApprovalSubmitFunction): suspend (AlnevioDatabase) -> Any? = { db -> db.withTransaction(ResumableSyncJob(db, scope2, block)) }
