/*
 * Returns an opened cached artifact for a request, deciding under the store's lock so the lease
 * check and entry lookup see one consistent state. A failed precondition returns null: an inactive
 * lease, a network-only policy, no session ID, no scoped entry, or an entry with no validation
 * time.
 */
package app.cache2

import app.model.ArtifactFileRequest
import app.model.ArtifactLocalFile
import app.model.CachePolicy
import app.model.RefreshPolicy
import java.time.Instant

class FreshEntryLookup(
    private val store: ArtifactCache,
    private val request: ArtifactFileRequest,
) {
    fun lookup(): ArtifactLocalFile? =
        synchronized(store.lock) {
            if (!store.isLeaseActive(request.lease)) return@synchronized null
            // A REQUIRE_NETWORK request never reads from the cache, even when a matching entry
            // exists.
            if (request.cachePolicy == CachePolicy.REQUIRE_NETWORK) return@synchronized null
            val entry =
                store.findScopedEntry(
                    lease = request.lease,
                    sessionID = request.sessionID ?: return@synchronized null,
                    sourcePath = request.sourcePath,
                ) ?: return@synchronized null
            // A validatedAtMillis of zero or less means the entry has no validation time to judge,
            // so it is not served.
            if (entry.validatedAtMillis <= 0L) return@synchronized null
            if (RefreshPolicy.shouldRefresh(
                    entry.parseVersion(),
                    request.version,
                    Instant.ofEpochMilli(entry.validatedAtMillis),
                    Instant.now(),
                    true,
                )
            ) {
                store.openScopedArtifact(request.lease, entry, true)
            } else {
                null
            }
        }
}
