package app.cache2

import app.coroutine.ResumableSyncJob
import com.google.android.gms.internal.measurement.B1
import com.alnevio.mobile.data.local.AlnevioDatabase

/**
 * Builds the block run inside the leased session's database; B1.F drives a ResumableSyncJob bound
 * to this account key and lease.
 */
internal fun transactionBlock(accountKey: String, lease: UserCacheDaoLease): suspend (AlnevioDatabase) -> Any? = { db -> B1.F(db, ResumableSyncJob(db, accountKey, lease)) }
