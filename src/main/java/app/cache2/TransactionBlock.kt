package app.cache2

import app.coroutine.ResumableSyncJob
import androidx.room.withTransaction
import com.alnevio.mobile.data.local.AlnevioDatabase

/**
 * Builds the block run inside the leased session's database; withTransaction runs a ResumableSyncJob bound
 * to this account key and lease.
 */
internal fun transactionBlock(accountKey: String, lease: UserCacheDaoLease): suspend (AlnevioDatabase) -> Any? = { db -> db.withTransaction(ResumableSyncJob(db, accountKey, lease)) }
