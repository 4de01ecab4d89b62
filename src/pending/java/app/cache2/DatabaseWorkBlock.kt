package app.cache2

import app.coroutine.ResumableSyncJob
import com.google.android.gms.internal.measurement.B1
import com.alnevio.mobile.data.local.AlnevioDatabase

/**
 * Wraps the submit block in a ResumableSyncJob tied to scope2 and run on the leased database.
 */
internal fun databaseWorkBlock(scope2: Scope2, block: ApprovalSubmitFunction): suspend (AlnevioDatabase) -> Any? = { db -> B1.F(db, ResumableSyncJob(db, scope2, block)) }
