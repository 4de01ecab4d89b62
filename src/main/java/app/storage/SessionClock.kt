package app.storage

import app.diagnostics.EncryptedPrefsStore
import com.alnevio.mobile.app.WebSsoCookieOwnership
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/** Keeps the web SSO cookie ownership record (which cookies the app set) in the encrypted store. */
class SessionClock(encryptedStore: EncryptedPrefsStore, moshi: Moshi) {
    @JvmField
    val clock: EncryptedPrefsStore = encryptedStore
    @JvmField
    val adapter: JsonAdapter<WebSsoCookieOwnership> = moshi.adapter(WebSsoCookieOwnership::class.java)

    /** Null when nothing is stored; a stored value that parses to null throws. */
    fun readSsoCookieOwnership(): WebSsoCookieOwnership? {
        val json = clock.get(KEY) ?: return null
        return requireNotNull(adapter.fromJson(json))
    }

    fun writeSsoCookieOwnership(ownership: WebSsoCookieOwnership) {
        clock.putCommit(KEY, adapter.toJson(ownership))
    }

    /** Forgets the ownership record once its cookies are removed. */
    fun reset() {
        clock.removeCommit(KEY)
    }

    private companion object {
        const val KEY = "auth.web_sso_cookie_ownership"
    }
}
