package app.artifact

import app.auth3.AuthSessionManager
import app.auth3.EndpointConfig
import app.model.ServiceAccessContext
import kotlin.coroutines.Continuation

/**
 * The check a benefits page runs inside [AuthSessionManager.withValidSession] before it acts on a
 * banner (kind 1): true while the signed-in user and service access are still [key] and the
 * website is still [screen], the page the banner was opened for.
 */
class BannerSyncCoroutine(
    private val repository: AuthSessionManager,
    private val key: Pair<String, ServiceAccessContext>,
    private val screen: String,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean =
        repository.getCurrentCredential()?.let { it.user.id to it.serviceAccess } == key &&
            EndpointConfig.getWebsiteUrl() == screen
}
