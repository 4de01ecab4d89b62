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
        // Returns null when no turn is stored for this account, workspace and key.
        val stored = dao.getLatestTurn(scope.accountId, scope.workspaceId, key) ?: return null
        val items = cache.itemLoader.fetchVisibleItems(
            dao = dao,
            turn = stored,
            options = Navigation.build(14, "items", null, null),
        )
        // The stored turn's timestamp and paging flag are kept, so only the items change.
        return VmStoredTurn(cache.itemLoader.mapper.combine(stored, items), stored.updatedAt, stored.hasMore)
    }
}
