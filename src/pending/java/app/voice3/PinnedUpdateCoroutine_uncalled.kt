package app.voice3

// PinnedUpdateCoroutine's kind 2, which needs app.session2.AdjacentPageSearch (no built file holds it); the class
// throws for this kind until it joins it. Kind 1 went back (turnItemStore is localStore, runSerialized is
// readSnapshot, names.tsv).
import app.model.VmResourceRequest
import app.session2.AdjacentPageSearch
import app.session2.AsrRepositoryImpl

private suspend fun PinnedUpdateCoroutineKinds(caseIndex: Int, owner: Any?, request: Any?, pinned: Boolean) = when (caseIndex) {
            2 -> fetchItemsFor(owner as AsrRepositoryImpl, request as VmResourceRequest, pinned)
            else -> null
}

private suspend fun fetchItemsFor(
    repository: AsrRepositoryImpl,
    request: VmResourceRequest,
    pinned: Boolean,
): Any? = repository.turnItemStore.runSerialized(request.scope, AdjacentPageSearch(repository, request, pinned)::invoke)

