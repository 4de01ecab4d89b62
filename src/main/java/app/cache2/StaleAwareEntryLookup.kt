/*
 * Returns a cached artifact together with a flag saying whether it should be refreshed, leaving
 * callers free to use the file and decide on the refresh separately. The lookup runs under the
 * store's lock and returns null for an inactive lease, a missing session ID or entry, or a version
 * mismatch on an artifact-specific request.
 */
package app.cache2

import app.model.ArtifactCachedFile
import app.model.ArtifactFileRequest
import app.model.RefreshPolicy
import java.time.Instant

class StaleAwareEntryLookup(
    private val store: ArtifactCache,
    private val request: ArtifactFileRequest,
) {
    fun lookup(): ArtifactCachedFile? =
        synchronized(store.lock) {
            if (!store.isLeaseActive(request.lease)) return@synchronized null
            val entry =
                store.findScopedEntry(
                    lease = request.lease,
                    sessionID = request.sessionID ?: return@synchronized null,
                    sourcePath = request.sourcePath,
                ) ?: return@synchronized null
            // The version is enforced only when an artifact ID is given; a null or blank ID
            // accepts any stored version.
            if (!request.artifactID.isNullOrBlank() && entry.parseVersion() != request.version) {
                return@synchronized null
            }
            // An entry with no validation time skips the policy check, so it comes back with
            // shouldRefresh false.
            val shouldRefresh =
                entry.validatedAtMillis > 0L &&
                    RefreshPolicy.shouldRefresh(
                        entry.parseVersion(),
                        request.version,
                        Instant.ofEpochMilli(entry.validatedAtMillis),
                        Instant.now(),
                        false,
                    )
            // Null is returned if the file cannot be opened, whatever the refresh decision was.
            store.openScopedArtifact(request.lease, entry, true)?.let { file ->
                ArtifactCachedFile(
                    file,
                    shouldRefresh,
                )
            }
        }
}
