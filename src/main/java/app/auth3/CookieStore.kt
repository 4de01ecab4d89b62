package app.auth3

import android.webkit.CookieManager
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The WebView's cookie jar, as the web SSO code writes, reads and flushes it. */
class CookieStore private constructor(private val cookieManager: CookieManager) {
    fun getCookie(url: String): String? = cookieManager.getCookie(url)

    /** True when the WebView accepted the cookie. */
    suspend fun setCookie(url: String, value: String): Boolean = suspendCancellableCoroutine { cont ->
        cookieManager.setCookie(url, value) { accepted -> cont.resume(accepted) }
    }

    fun flush() = cookieManager.flush()

    companion object {
        @JvmStatic
        fun getInstance(): CookieStore = CookieStore(CookieManager.getInstance())
    }
}
