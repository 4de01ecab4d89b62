/*
 * Decides whether a project's cached data is still usable, preferring an exact version-token match
 * and otherwise a five-minute freshness window.
 */
package app.model

import java.time.Duration
import java.time.Instant

object RefreshPolicy {
    private val staleThreshold = Duration.ofMinutes(5L)

    fun shouldRefresh(
        latestProjectModified: ArtifactVersionToken?,
        projectModified: ArtifactVersionToken?,
        projectLastSync: Instant,
        now: Instant,
        hasUnsyncedLocalChanges: Boolean,
    ): Boolean {
        // With a token, the answer depends only on equality with latestProjectModified; sync time
        // and local changes are ignored.
        return if (projectModified != null) {
            latestProjectModified == projectModified
        } else {
            // Without a modification token, fall back to how recent the last sync was.
            !hasUnsyncedLocalChanges && (projectModified != null || Duration.between(projectLastSync, now) < staleThreshold)
        }
    }
}
