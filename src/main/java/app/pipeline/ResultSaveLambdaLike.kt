package app.pipeline

import app.cache2.UserCacheDaoLease
import app.model.VmHistoryScope
import app.session2.TurnItemStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector StorageLoadLambda hands each result of a storage query to (written from
 * that caller, a guess): a result is passed on to [collector] only while [lease] is still the open cache's lease (the
 * account and its database did not change); a null result (nothing cached) is dropped. [kind] is the merged lambda's
 * case number (3, the storage load) and picks nothing here.
 */
class ResultSaveLambdaLike(
    private val repository: TurnItemStore,
    private val request: VmHistoryScope,
    private val lease: UserCacheDaoLease,
    private val collector: FlowCollector<Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value == null || repository.databases.activeSession() != lease) return
        collector.emit(value)
    }
}
