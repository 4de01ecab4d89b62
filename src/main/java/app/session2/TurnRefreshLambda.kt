/*
 * Refreshes turns for a scope, choosing by kind between the concrete repository and a wrapper's
 * delegate.
 */
package app.session2

import app.account.SecondaryApi as VmHistoryRepository
import app.model.CacheKeys
import app.model.TurnsQuery
import app.model.VmHistoryScope
import app.repository.VmHistoryRepositoryWrapper

class TurnRefreshLambda(
    private val repository: VmHistoryRepository,
    private val request: VmHistoryScope,
    private val turnQuery: TurnsQuery,
    private val staging: Boolean,
    private val kind: Int,
) {
    suspend fun invoke(): Any? = when (kind) {
        0 -> {
            val store = repository as AsrRepositoryImpl
            val target = store.localStore.ticketFor(request)
            // The gate key joins the scope cache key, ticket id, resource name, query text and
            // staging flag, so requests that differ in any of these get distinct keys.
            val key = CacheKeys.join(request.cacheKey(), target.id, "turns", turnQuery.toString(), staging.toString())
            store.requestGate.execute(key, TurnCommitLambda(request, turnQuery, store, target, staging))
        }
        // Any other kind hands the refresh to the wrapped repository.
        else -> (repository as VmHistoryRepositoryWrapper).delegate.refreshTurns(request, turnQuery, staging)
    }
}
