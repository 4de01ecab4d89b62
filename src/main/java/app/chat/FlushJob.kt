/*
 * Runs a RefreshScopeEffect for the store and request through store.runScoped, with scoped set to
 * false, and returns its result.
 */
package app.chat

import app.model.SessionGroupsQuery

internal class FlushJob(
    private val store: ChatViewModel,
    private val request: SessionGroupsQuery,
) {

    suspend fun run(): Any? {
        return store.runScoped(
            scoped = false,
            source = RefreshScopeEffect(store, request),
        )
    }
}
