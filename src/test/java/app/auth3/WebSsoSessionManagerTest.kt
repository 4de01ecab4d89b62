package app.auth3

import android.webkit.CookieManager
import app.diagnostics.EncryptedPrefsStore
import app.message.cache.Clock
import app.storage.SessionClock
import com.alnevio.mobile.app.WebSsoCookieOwnership
import com.alnevio.mobile.app.WebSsoCookieScope
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebSsoSessionManagerTest {
    private val url = "https://app.service.example/api/v1/auth/link-session"

    @Test
    fun clearingTheSessionExpiresTheOwnedCookiesAndForgetsThem() {
        val app = RuntimeEnvironment.getApplication()
        val store = EncryptedPrefsStore(app)
        // Robolectric has no AndroidKeyStore, so the store reads plain preferences here.
        EncryptedPrefsStore::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(store, lazyOf(app.getSharedPreferences("t", 0)))
        val moshi = Moshi.Builder().build()
        val ownership = SessionClock(store, moshi)
        ownership.writeSsoCookieOwnership(WebSsoCookieOwnership(listOf(WebSsoCookieScope(url, "sid", "app.service.example", "/", true))))
        CookieManager.getInstance().setCookie(url, "sid=abc")
        CookieManager.getInstance().setCookie(url, "other=keep")
        val manager = WebSsoSessionManager(store, moshi, Clock())

        runBlocking { manager.clearSession(clearCookies = true) }

        assertEquals(setOf("sid=", "other=keep"), CookieManager.getInstance().getCookie(url).split("; ").toSet())
        assertNull(ownership.readSsoCookieOwnership())
        assertFalse(manager.hasValidSessionFor(WebSsoOwner("u1", "https://app.service.example"), url))
    }
}
