package app.remote

import app.session.ConfigKey
import app.session.CredentialSnapshot
import app.session.ReadMode

/**
 * The dynamic configuration's (QCS) transport of one owner: SessionManager builds it with the owner
 * and its refresh loop calls [refresh] when an observed key is stale.
 */
class ConfigTransport {
    /**
     * Asks the config service for [keys] of the owner [state]. No file shows the
     * service's path or its request, only what its answers become (ConfigEntry, the cached record
     * with its etag), so the request can't be made: the refresh fails, and SessionManager logs it
     * (stage=owner_failed) and keeps serving the owner's stored snapshot.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun refresh(state: CredentialSnapshot, keys: Map<ConfigKey, ReadMode>): app.network.FetchResult {
        throw UnsupportedOperationException("qcs_dynamic: the config service request is not in the first commit")
    }
}
