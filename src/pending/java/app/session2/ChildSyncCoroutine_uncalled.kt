package app.session2

import app.model.CacheKeys
import app.model.VmResourceRequest
import app.sync.LeafSyncAction

/**
 * Suspend block run against the owner's cache for one [VmResourceRequest]. `kind` selects the
 * branch: 0 loads only when the request has a parent item, 1, 2 and any other value load through
 * the cache, 3 and 4 sync the "children" and "content" entries of the request.
 */
class ChildSyncCoroutine(val owner: AsrRepositoryImpl, val request: VmResourceRequest, val kind: Int = 0) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 has nothing to load without a parent item, so it returns null before
                // touching the cache.
                if (request.parentItemID == null) return null
                return owner.cache.load(request.scope, ParentItemLoadBlock(owner, request, null))
            }
            1 -> {
                return owner.cache.load(request.scope, ItemLoadBlock(owner, request, null))
            }
            2 -> {
                return owner.cache.load(request.scope, ItemRefreshBlock(owner, request, null))
            }
            3 -> {
                val config = owner.cache.loadConfig(request.scope)
                // The key joins scope, config cache key, the "children" segment and the request's
                // string form, so each distinct request gets its own children entry.
                val key = CacheKeys.join(
                    request.scope.toStorageKey(),
                    config.cacheKey,
                    "children",
                    request.copy().toString(),
                )
                // The trailing 9 selects the children variant of LeafSyncAction; kind 4 passes 10
                // for content.
                owner.localStore.sync(key, LeafSyncAction(owner, request, config, null, 9))
                // Sync branches return Unit rather than a loaded value.
                return Unit
            }
            4 -> {
                val config = owner.cache.loadConfig(request.scope)
                // Same key layout as kind 3 but under "content", so the two syncs never share an
                // entry.
                val key = CacheKeys.join(
                    request.scope.toStorageKey(),
                    config.cacheKey,
                    "content",
                    request.copy().toString(),
                )
                owner.localStore.sync(key, LeafSyncAction(owner, request, config, null, 10))
                return Unit
            }
            else -> {
                // Kinds outside 0 to 4 fall back to a load that takes only the request, not the
                // owner.
                return owner.cache.load(request.scope, RequestLoadBlock(request, null))
            }
        }
    }
}
