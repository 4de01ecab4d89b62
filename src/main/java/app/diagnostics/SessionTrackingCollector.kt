/*
 * Mirrors page routes and the signed-in user into crash-reporter properties. It works under the
 * owner's lock, and only while the owner's initState is CollectorEnabled. Each property is written
 * only when its value changes. The owner's cached copy is updated only after the write succeeds,
 * so a failed write leaves the cache as it was and a later emission can write again.
 */
package app.diagnostics

import app.model.AuthenticatedUser
import kotlinx.coroutines.flow.FlowCollector

/** Kind 0 records page routes into the page path; any other kind records the signed-in user. */
internal class SessionTrackingCollector(
    private val owner: CrashInitializer,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val screenId = value as String?
                synchronized(owner) {
                    if (owner.initState != CollectorEnabled) return@synchronized
                    // Blank routes and a repeat of the last page are dropped.
                    if (screenId.isNullOrBlank() || owner.pageHistory.lastOrNull() == screenId) return@synchronized
                    // Keeps the last 32 routes. For example, with 32 stored, adding one drops the
                    // oldest, and the property holds the routes joined by "->".
                    val nextPath = (owner.pageHistory + screenId).takeLast(32)
                    try {
                        owner.bridge.setProperty("page_path", nextPath.joinToString("->"))
                        owner.pageHistory.clear()
                        owner.pageHistory.addAll(nextPath)
                    } catch (e: Exception) {
                    }
                }
            }

            else -> {
                val user = value as AuthenticatedUser?
                synchronized(owner) {
                    if (owner.initState != CollectorEnabled) return@synchronized
                    // A null user, or a blank id or name, is written as "-1", so the previous
                    // user's values are replaced rather than kept.
                    val userId = user?.id?.takeIf { it.isNotBlank() } ?: "-1"
                    val userName = user?.name?.takeIf { it.isNotBlank() } ?: "-1"
                    try {
                        if (owner.userId != userId) {
                            owner.bridge.setProperty("userid", userId)
                            owner.userId = userId
                        }
                        if (owner.identity != userName) {
                            // The name goes through CrashSdkBridge, while the id goes through the
                            // owner's bridge property.
                            CrashSdkBridge.setUserIdentity(userName)
                            owner.identity = userName
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
