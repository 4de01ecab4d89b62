/*
 * Loads the latest stored turn for the scope's namespace, session and key, fetches its visible
 * items through the cache's item loader, and converts them to a turn that keeps the stored
 * generation and refresh flag. It returns null when nothing is stored.
 */
package app.session2

import app.cache2.VmDao
import app.account.VmStoredTurn
import app.model.VmHistoryScope
import network.protocol.Navigation

class ItemsLoadJob(
    private val scope: VmHistoryScope,
    private val key: String,
    private val cache: VmConversationCache,
) {
    suspend fun load(dao: VmDao): VmStoredTurn? {
        val stored = dao.getLatestTurn(scope.namespace, scope.sessionID, key) ?: return null
        val items = cache.itemLoader.fetchVisibleItems(
            dao = dao,
            entry = stored,
            parentOrUuid = Navigation.buildCursorHash("items"),
        )
        return VmStoredTurn(cache.itemLoader.converter.toTurn(stored, items), stored.generation, stored.needsRefresh)
    }
}
