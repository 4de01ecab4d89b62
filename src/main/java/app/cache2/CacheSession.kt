package app.cache2

import app.auth.CurrentUserProvider
import app.feedback.ApiClient
import app.model.ArtifactCacheLease

class CacheSession(
    val currentUserProvider: CurrentUserProvider,
    val apiClient: ApiClient,
) {
    /**
     * Object used as a monitor for epoch and snapshot.
     */
    val lock: Any = Any()
    var epoch: Long = 0
    var snapshot: ArtifactCacheLease? = null

    /** Drops the current lease (the session ended); the epoch moves on so no older lease counts again. */
    fun closeSnapshot() {
        synchronized(lock) {
            epoch += 1
            snapshot = null
        }
    }
}
