/*
 * Streams history items for a scope into a collector. It takes the current scope lease, opens a
 * query flow within that lease and forwards each emission through a save step.
 */
package app.session2

import app.model.VmHistoryScope
import app.model.VmHistoryException
import app.model.ErrorCode
import app.pipeline.ResultSaveLambdaLike
import kotlinx.coroutines.flow.FlowCollector

class StorageLoadLambda(
    private val repository: TurnItemStore,
    private val request: VmHistoryScope,
) {
    suspend fun invoke(collector: FlowCollector<Any?>) {
        val lease = repository.requireCurrentScope(request)
        // A null flow is raised as a storage error.
        val result = repository.flowInScope(lease, StorageQueryLambda(request)) ?: throw VmHistoryException(ErrorCode.STORAGE)
        result.collect(ResultSaveLambdaLike(repository, request, lease, collector, 3))
    }
}
