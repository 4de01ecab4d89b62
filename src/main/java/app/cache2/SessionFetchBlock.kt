/*
 * Runs a DAO block transactionally on a leased session and unwraps its result.
 */
package app.cache2

import app.cytalio.ApiException

internal suspend fun fetchSession(store: MessageCache, lease: Scope2?, block: suspend (MessageCacheDao, Scope2) -> Any?): Any? = run {
    val dayCacheCoordinator = store.databases
    // A missing lease and no open session both throw ApiException(23).
    val holder = lease ?: throw ApiException(23)
    (dayCacheCoordinator.runLeasedOnSession(holder.lease, databaseWorkBlock(holder, block)) as SessionResult?
        ?: throw ApiException(23)).value
}
