package app.voice3

// PinnedUpdateCoroutine's kinds 1 and 2, which need AsrRepositoryImpl's turnItemStore and app.session2.AdjacentPageSearch
// (no built file holds them); the class throws for these kinds until they join it.
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import app.session2.AdjacentPageSearch
import app.session2.AsrRepositoryImpl
import app.session2.ResolveSnapshotCoroutine

private fun PinnedUpdateCoroutineKinds(caseIndex: Int, owner: Any?, request: Any?, pinned: Boolean) = when (caseIndex) {
            1 -> readSnapshotFor(owner as AsrRepositoryImpl, request as VmTimelineItem, pinned)
            2 -> fetchItemsFor(owner as AsrRepositoryImpl, request as VmResourceRequest, pinned)
            else -> null
}

private suspend fun readSnapshotFor(
    repository: AsrRepositoryImpl,
    item: VmTimelineItem,
    pinned: Boolean,
): Any? = repository.turnItemStore.runSerialized(item.scope, ResolveSnapshotCoroutine(item, pinned, repository)::invoke)

private suspend fun fetchItemsFor(
    repository: AsrRepositoryImpl,
    request: VmResourceRequest,
    pinned: Boolean,
): Any? = repository.turnItemStore.runSerialized(request.scope, AdjacentPageSearch(repository, request, pinned)::invoke)

