package app.session2

import app.model.VmHistoryScope

/**
 * The storage query StorageLoadLambda runs on each change of [request]'s scope (written from
 * that caller, a guess): the cached first page of the latest turns ([TurnItemStore.readLatestTurns]), null when none.
 */
class StorageQueryLambda(val request: VmHistoryScope) : suspend (TurnItemStore) -> Any? {
    override suspend fun invoke(store: TurnItemStore): Any? = store.readLatestTurns(request)
}
