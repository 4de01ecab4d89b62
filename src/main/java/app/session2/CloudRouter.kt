/*
 * Caches which environment serves each session id under the current signed-in routing scope, and
 * makes concurrent lookups of one uncached id share a single discovery. resolveScope adopts the
 * provider's identity; when that identity no longer routes the same way as the stored one, it
 * empties both caches and cancels pending discoveries. findService, cacheService and
 * discoverService each re-check the caller's scope against the provider and throw
 * CancellationException once it differs. All three maps are guarded by lock, and that includes the
 * writes made by collectSessions while it walks a decoded payload.
 */
package app.session2

import app.auth3.AuthSessionManager
import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.session.TaskFunction
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive

internal class CloudRouter(
    authSessionManager: AuthSessionManager,
    appPrefs: EncryptedPrefsStore,
) {
    private val scopeProvider = TaskFunction(authSessionManager, 9, appPrefs)
    private val lock = Any()
    /**
     * Session id to its environment, capped at 512 entries by putBounded.
     */
    private val sessions = LinkedHashMap<String, Environment2>()
    /**
     * Environment id to whether its type equals "cloud"; written only by collectSessions.
     */
    private val cloudByEnvironment = LinkedHashMap<String, Boolean>()
    /**
     * In-flight discoveries by session id, at most 512; each entry is removed by the call that
     * created it.
     */
    private val discoveries = LinkedHashMap<String, CompletableDeferred<Environment2>>()
    private var currentScope: CloudRoutingIdentity? = null

    fun resolveScope(owner: String?): CloudRoutingIdentity {
        synchronized(lock) {
            val scope = scopeProvider.invoke() as CloudRoutingIdentity?
                ?: throw CancellationException("Cloud routing requires a signed-in owner")
            // A null owner skips this check, so only an explicit, different user id fails.
            if (owner != null && scope.userID != owner) {
                throw CancellationException("Cloud routing owner changed")
            }
            // Cancelling the pending discoveries wakes their joiners with CancellationException
            // instead of handing them a route from the old scope.
            if (!scope.isSameRoutingAs(currentScope)) {
                sessions.clear()
                cloudByEnvironment.clear()
                discoveries.values.forEach { discovery ->
                    discovery.cancel(CancellationException("Cloud routing scope changed"))
                }
                discoveries.clear()
                currentScope = scope
            }
            return scope
        }
    }

    fun findService(scope: CloudRoutingIdentity, sid: String): Environment2? = synchronized(lock) {
        checkScope(scope)
        // A disabled scope always routes to RM without reading the cache; otherwise null means the
        // id is not cached yet.
        if (!scope.enabled) Environment2.RM else sessions[sid]
    }

    fun cacheService(scope: CloudRoutingIdentity, sid: String, service: Environment2) {
        synchronized(lock) {
            checkScope(scope)
            // checkScope compares against the provider; this also drops the write when
            // resolveScope has not adopted that scope, so no entry lands under a stale
            // currentScope.
            if (!scope.isSameRoutingAs(currentScope)) return
            sessions.putBounded(sid, service)
        }
    }

    /**
     * Takes no lock itself; it fails when the provider now yields null or an identity that routes
     * differently.
     */
    fun checkScope(scope: CloudRoutingIdentity) {
        if (!scope.isSameRoutingAs(scopeProvider.invoke() as CloudRoutingIdentity?))
            throw CancellationException("Cloud routing scope changed")
    }

    suspend fun discoverService(
        scope: CloudRoutingIdentity,
        sid: String,
        discover: suspend () -> Environment2,
    ): Environment2 {
        val ctx = coroutineContext
        ctx.ensureActive()
        findService(scope, sid)?.let { return it }
        val discovery: CompletableDeferred<Environment2>
        val owner: Boolean
        synchronized(lock) {
            checkScope(scope)
            // The first caller for an id owns the discovery; later callers join and await its
            // result.
            val existing = discoveries[sid]
            if (existing != null) {
                discovery = existing
                owner = false
            } else {
                if (discoveries.size >= 512)
                    throw IllegalStateException("Cloud discovery capacity exceeded")
                discovery = CompletableDeferred<Environment2>()
                discoveries[sid] = discovery
                owner = true
            }
        }
        if (!owner) {
            // A joiner rethrows the owner's failure or a scope-change cancellation; otherwise it
            // re-checks scope, because the scope may have changed while it waited.
            val service = discovery.await()
            checkScope(scope)
            return service
        }
        return try {
            val service = discover()
            // If the caller was cancelled during discover, this throws, and the catch then fails
            // the shared deferred for the joiners as well.
            ctx.ensureActive()
            cacheService(scope, sid, service)
            discovery.complete(service)
            val serviceName = service.name.lowercase(Locale.ROOT)
            AppLogger.log("Alnevio.Network", "cloud_session_route discovery=resolved service=$serviceName", null)
            service
        } catch (error: Throwable) {
            discovery.completeExceptionally(error)
            AppLogger.log(
                "Alnevio.Network", "cloud_session_route discovery=failed error_type=${error::class.java.simpleName}", null,
            )
            throw error
        } finally {
            synchronized(lock) {
                // The identity check keeps a newer discovery for the same id in place, which can
                // happen after a scope change cleared the map.
                if (discoveries[sid] === discovery) discoveries.remove(sid)
            }
        }
    }

    companion object {
        @JvmStatic
        fun <V> LinkedHashMap<String, V>.putBounded(key: String, value: V) {
            // With 512 keys, a new key evicts keys.first(), which is the oldest insertion;
            // replacing an existing key never evicts and keeps its position.
            if (!containsKey(key) && size >= 512) remove(keys.first())
            put(key, value)
        }

        // Walks a decoded payload, limited by the shared budget and by depth, caching session routes and environment types.
        @JvmStatic
        fun collectSessions(remaining: Ref.IntRef, router: CloudRouter, value: Any?, depth: Int) {
            // Every visited node, including null or scalar values, spends one unit of the shared
            // budget; at budget 1, only the root is read.
            remaining.element = remaining.element - 1
            if (remaining.element < 0 || depth > 32) return
            when (value) {
                is List<*> -> value.take(2_048).forEach { collectSessions(remaining, router, it, depth + 1) }
                is Map<*, *> -> {
                    @Suppress("UNCHECKED_CAST")
                    val map = value as Map<String, Any?>
                    val sid = (map["session_id"] as? String)?.takeUnless(String::isBlank)
                    if (sid != null) {
                        val service = parseSessionService(map)
                        if (service != null) {
                            synchronized(router.lock) { router.sessions.putBounded(sid, service) }
                        }
                    }
                    val environmentID =
                        (map["environment_id"] ?: map["id"]).let { it as? String }
                    val type = map["type"] as? String
                    // Only maps without a session id count as environments, with id as the
                    // fallback key.
                    if (sid == null && environmentID != null && !environmentID.isBlank() && type != null && !type.isBlank()) {
                        synchronized(router.lock) { router.cloudByEnvironment.putBounded(environmentID, type == "cloud") }
                    }
                    // Recursion follows only these three keys, so other nested fields are never
                    // searched.
                    listOf("data", "groups", "sessions").forEach { key ->
                        collectSessions(remaining, router, map[key], depth + 1)
                    }
                }
            }
        }
    }
}
