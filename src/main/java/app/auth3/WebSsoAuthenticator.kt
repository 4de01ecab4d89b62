/*
 * Sets up a website SSO session before a web view loads a target URL. ensureWebSession checks
 * eligibility and that the target's website domain matches the owner's dashboard origin. It then
 * reuses a cached session, or under the mutex starts or joins one shared prepare job per request
 * key. That job fetches SSO cookies with a two-second limit and stores them in the cache; a
 * failure records a backoff that blocks the same key until its retry time. After a successful
 * prepare, cookies are applied on the main dispatcher.
 */
package app.auth3

import app.core2.TaggedWrapper
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiHttpClientFactory
import app.message.cache.Clock
import app.network.HttpFetcher
import app.session.AuthSessionStore
import app.sso.SsoLoginAdapter
import app.support.resolveWebsiteDomain
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

class WebSsoAuthenticator(
    authSessionStore: AuthSessionStore,
    val cache: WebSsoSessionManager,
    httpClient: ApiHttpClientFactory,
    clockSource: Clock,
) {
    internal val sessionStore = TaggedWrapper(authSessionStore)
    internal val httpFetcher = HttpFetcher(httpClient)
    /**
     * A SupervisorJob keeps one failed or cancelled prepare job from cancelling the scope or the
     * other jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val clock: () -> Long = clockSource::now
    private val authApi = SsoLoginAdapter(cache)
    private val mutex = Mutex()
    /**
     * Holds at most one failure record; it only blocks calls whose key matches and whose clock
     * reading is before retryAt.
     */
    private val backoff = AtomicReference<WebSsoCacheRecord?>(null)

    // Holds the request key together with the running prepare job.
    private var pendingPrepare: PendingPrepare? = null

    /**
     * Returns true when the URL is not eligible and false when no credentials exist. It throws on
     * a domain mismatch or during an active backoff, and otherwise rethrows any prepare failure.
     */
    suspend fun ensureWebSession(targetUrl: String): Boolean {
        if (!isEligible(targetUrl)) {
            return true
        }
        val credentials = sessionStore.credentialsFor(targetUrl) ?: return false
        val owner = credentials.owner
        val targetDomain = targetUrl.resolveWebsiteDomain()
        if (targetDomain == null || targetDomain != owner.dashboardOrigin.resolveWebsiteDomain()) {
            throw AuthEnvironmentException("Mismatched authentication environment")
        }
        // Tying the key to the cache generation means a bumped generation makes older prepares and
        // backoff records stale.
        val key = WebSsoRequestKey(owner, cache.generation.get())
        val reusable = authApi.hasReusableSession(owner, targetUrl)
        if (reusable) {
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.WebView",
                message = "web_sso stage=prepare result=reused",
                throwable = null,
            )
            return true
        }
        val pending = mutex.withLock {
            // The session or the cache changed since the key was built.
            if (sessionStore.ownerFor(targetUrl) != key.owner ||
                cache.generation.get() != key.cacheGeneration) {
                return@withLock null
            }
            // Checked again under the lock because another caller may have finished a prepare
            // after the first check.
            if (authApi.hasReusableSession(key.owner, targetUrl)) {
                return@withLock null
            }
            val current = backoff.get()
            // With status 500 recorded at clock 10_000, retryAt is 40_000, so a call at 20_000
            // throws; 401 or 403 gives Long.MAX_VALUE, blocking this key until the owner or
            // generation changes.
            if (current != null && current.key == key && clock() < current.retryAt) {
                throw SessionStatusException(current.retryCount)
            }
            val existing = pendingPrepare
            if (existing != null && existing.key == key && existing.job.isActive) {
                return@withLock existing
            }
            // Any older job, for another key or already finished, is cancelled before it is
            // replaced.
            pendingPrepare?.job?.cancel(null)
            // Started lazily and only after being stored in pendingPrepare, so the entry exists
            // before the body runs; runCatching turns failures into a Result that awaiting callers
            // share.
            val job = scope.async(start = CoroutineStart.LAZY) {
                runCatching { prepareWebSession(key, credentials, targetUrl) }
            }
            val created = PendingPrepare(key, job)
            pendingPrepare = created
            job.start()
            created
        }
        // Null means the key went stale or a session became reusable, so the current reuse state
        // is the answer.
        if (pending == null) {
            return authApi.hasReusableSession(key.owner, targetUrl)
        }
        @Suppress("UNCHECKED_CAST")
        val result = pending.job.await()
        // getOrThrow rethrows the job's failure to every caller that awaited it.
        if (!result.getOrThrow()) {
            return false
        }
        return withContext(Dispatchers.Main.immediate) {
            cache.applyCookies(key, targetUrl)
        }
    }

    suspend fun prepareWebSession(
        key: WebSsoRequestKey,
        credentials: WebSsoCredential,
        targetUrl: String,
    ): Boolean {
        try {
            val admitted = try {
                // A timeout records status 0, which means a 30-second backoff. Its catch must stay
                // ahead of the CancellationException one, because the timeout type is a subclass
                // of it.
                val cookies = withTimeout(2_000L) {
                    httpFetcher.fetchSsoCookies(credentials)
                }
                credentials.session {
                    cache.storeWebSession(credentials, cookies, targetUrl, key)
                }
            } catch (error: TimeoutCancellationException) {
                recordFailure(key, targetUrl, status = 0)
                throw error
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                // Only SessionStatusException carries a status; any other error is recorded as 0.
                val status = (error as? SessionStatusException)?.status ?: 0
                recordFailure(key, targetUrl, status)
                AppLogger.log(
                    level = LogLevel.INFO,
                    tag = "Alnevio.WebView",
                    message = "web_sso stage=prepare result=failed status=$status error_class=${error.javaClass.simpleName}",
                    throwable = null,
                )
                throw error
            }
            if (admitted) {
                // A success clears the backoff whatever key that record held.
                backoff.set(null)
            }
            return admitted
        } finally {
            // Forget the pending entry only if it still belongs to this job.
            mutex.withLock {
                // The identity check stops a finishing job from clearing an entry that a newer job
                // has already replaced.
                if (pendingPrepare?.job === coroutineContext[Job]) {
                    pendingPrepare = null
                }
            }
        }
    }

    fun recordFailure(key: WebSsoRequestKey, targetUrl: String, status: Int) {
        // Failures for a stale owner or generation leave the backoff untouched.
        if (cache.generation.get() != key.cacheGeneration ||
            sessionStore.ownerFor(targetUrl) != key.owner) {
            return
        }
        val retryAt = if (status == 401 || status == 403) {
            Long.MAX_VALUE
        } else {
            clock() + 30_000L
        }
        // retryCount holds the status, which ensureWebSession hands to SessionStatusException.
        backoff.set(
            WebSsoCacheRecord(
                key = key,
                retryAt = retryAt,
                retryCount = status,
            ),
        )
    }

    fun isEligible(targetUrl: String): Boolean {
        // Eligibility needs a signed-in session and a URL that resolves to a website domain; each
        // refusal is logged with its reason.
        sessionStore.store.get().currentSession() ?: run {
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.WebView",
                message = "web_sso stage=eligibility result=skipped reason=not_signed_in",
                throwable = null,
            )
            return false
        }
        targetUrl.resolveWebsiteDomain() ?: run {
            AppLogger.log(
                level = LogLevel.INFO,
                tag = "Alnevio.WebView",
                message = "web_sso stage=eligibility result=skipped reason=outside_website_scope",
                throwable = null,
            )
            return false
        }
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.WebView",
            message = "web_sso stage=eligibility result=accepted vpc=${sessionStore.store.get().currentSession()?.serviceAccess?.isVpc == true}",
            throwable = null,
        )
        return true
    }

}

/** The running prepare of a web session: the request [key] it serves and its shared [job]. */
private class PendingPrepare(val key: WebSsoRequestKey, val job: Deferred<Result<Boolean>>)
