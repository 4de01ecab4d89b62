/*
 * Manages a web SSO session linked into the WebView cookie store and uses a generation counter to
 * detect clears. isSessionLinked holds the mutex, checks the caller's generation, and picks owned
 * cookies for the link-session endpoint. It then runs linkSessionCoroutine without cancellation
 * and reports success only if cachedSession was set during that run. hasValidSessionFor reads
 * cachedSession without locking. clearSession bumps the generation, drops the cached session and
 * removes owned cookies.
 */
package app.auth3

import app.diagnostics.AppLogger
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.message.cache.Clock
import app.storage.SessionClock
import com.alnevio.mobile.app.WebSsoCookieOwnership
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.concurrent.atomic.AtomicLong

class WebSsoSessionManager(
    encryptedStore: EncryptedPrefsStore,
    moshi: Moshi,
    clock: Clock,
) {
    internal val cookieStore: CookieStore = CookieStore.getInstance()
    internal val webSsoStore: SessionClock = SessionClock(encryptedStore, moshi)
    internal val now: () -> Long = System::currentTimeMillis
    internal val expiryClock: () -> Long = clock::now
    internal val retryPolicy: LinkRetryPolicy = LinkRetryPolicy()
    internal val mutex = Mutex()
    /**
     * Incremented only by clearSession; callers compare a captured value to notice a clear that
     * happened after they started.
     */
    internal val generation = AtomicLong(0)
    @Volatile
    internal var cachedSession: CachedSession? = null

    /** Lock-free read; the generation is compared at the end so a concurrent clear() makes the result false. */
    fun hasValidSessionFor(owner: WebSsoOwner, targetUrl: String): Boolean {
        val snapshotGen = generation.get()
        val session = cachedSession ?: return false
        if (session.owner != owner) return false
        // The session must be unexpired on both clocks: wall time and the injected Clock.
        if (now() >= session.expiresAtClock) return false
        if (expiryClock() >= session.expiresAtExpiry) return false
        val uri = targetUrl.toHttpUrlOrNull() ?: return false
        // Only authentication cookies count, so a session without any is never valid.
        val sessionCookies = session.cookies.filter { it.authentication }
        if (sessionCookies.isEmpty()) return false
        // One matching authentication cookie is enough to cover the URL, but the loop below
        // requires every authentication cookie to be present in the store.
        val covered = sessionCookies.any { cookie ->
            cookie.metadata.matches(uri)
        }
        if (!covered) return false
        // Verify Android CookieManager actually holds the secure session cookies.
        for (cookie in sessionCookies) {
            val cookieHeader = cookieStore.getCookie(cookie.scope.sourceUrl)
            if (!UrlUtils.hasMatchingCookie(cookieHeader, cookie.scope.name, cookie.value)) return false
        }
        // Generation check: if clear() fired between snapshot and finish, result is stale.
        if (generation.get() != snapshotGen) return false
        return true
    }

    suspend fun isSessionLinked(
        target: WebSsoOwner,
        cookies: List<WebSsoCookie>,
        targetUrl: String,
        expectedGeneration: Long,
    ): Boolean = mutex.withLock {
        // A clear since the caller read the generation aborts before any cookie is touched.
        if (generation.get() != expectedGeneration) {
            return@withLock false
        }
        val now = now()
        val validateUri = "${target.dashboardOrigin}/api/v1/auth/link-session"
        val ownedCookies = UrlUtils.matchingOwnedCookies(validateUri, cookies, now)
        // An unparseable target throws IllegalArgumentException, and so does a target that no
        // authentication cookie covers, instead of returning false.
        val parsedTarget = requireNotNull(targetUrl.toHttpUrlOrNull())
        require(ownedCookies.any { it.authentication && it.metadata.matches(parsedTarget) }) {
            "Session does not cover target"
        }
        // Nulled first so the return value reflects only this link attempt.
        cachedSession = null
        // Caller cancellation cannot stop the link halfway; the inner five-second timeouts still
        // bound it.
        withContext(NonCancellable) {
            linkSessionCoroutine(
                expectedGeneration,
                validateUri,
                ownedCookies,
                target,
            )
        }
        return@withLock cachedSession != null
    }

    /** Removes the cookies recorded in the stored ownership, if any. */
    internal suspend fun clearWebCookies() {
        // With no stored ownership there is nothing recorded to remove.
        val ownership = withContext(Dispatchers.IO) { webSsoStore.readSsoCookieOwnership() } ?: return
        withTimeout(5_000) {
            WebSsoCookieRemover(ownership, this@WebSsoSessionManager).run()
        }
        AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "web_sso stage=cookie_clear result=success count=${ownership.scopes.size}", null)
    }

    /** Waits while the link's retry policy runs (WaitForReadyCoroutine). */
    internal suspend fun waitForReady() = WaitForReadyCoroutine(this).waitForReady()

    suspend fun clearSession(clearCookies: Boolean = true) {
        // Bumped first, so a concurrent link or validity check that captured the old value fails.
        generation.incrementAndGet()
        cachedSession = null
        withContext(NonCancellable) {
            if (clearCookies) clearWebCookies()
        }
        AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "web_sso stage=clear result=success", null)
    }
}
