/*
 * Rebuilds a children page from the local cache instead of the network. It prepares the store,
 * finds the turn for the requested revision and queries its children by path. It returns null when
 * either lookup finds nothing.
 */
package app.session2

import app.account.VmStoredChildren
import app.cache2.VmDao
import app.model.VmChildrenPage
import app.model.VmResourceRequest
import network.protocol.Navigation

class ChildrenPageLoader(private val owner: AsrRepositoryImpl, private val request: VmResourceRequest) {
    suspend fun load(vm: VmDao): VmStoredChildren? {
        owner.store.prepare(vm, request)
        // The lazy-message lambda returns null from load, so a missing turn gives null here rather
        // than an exception.
        val item = requireNotNull(vm.getTurnByRevision(request.scope.namespace, request.scope.sessionID, request.turnID, request.revision)) { return null }
        val children = owner.store.queryChildren(vm, item, Navigation.buildPath("children", request.itemID, "newer", request.cursor.orEmpty())) ?: return null
        // The generation and the completion flag both come from the cached turn row.
        return VmStoredChildren(item.generation, VmChildrenPage(request.turnID, request.itemID, request.revision, item.complete, children))
    }
}
