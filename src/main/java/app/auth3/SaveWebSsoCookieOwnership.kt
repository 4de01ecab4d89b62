/*
 * Serialises a WebSsoCookieOwnership to JSON with the services' adapter and commits it under a
 * fixed preferences key; either cast throws if the services hold other types.
 */
package app.auth3

import app.diagnostics.EncryptedPrefsStore
import app.storage.SessionClock
import com.alnevio.mobile.app.WebSsoCookieOwnership
import com.squareup.moshi.JsonAdapter

 class SaveWebSsoCookieOwnership(
     private val services: SessionClock,
     private val ownership: WebSsoCookieOwnership,
 ) {
     fun save() {
         val prefs = services.clock as EncryptedPrefsStore
         val json = (services.adapter as JsonAdapter<Any?>).toJson(ownership)
         prefs.putCommit("auth.web_sso_cookie_ownership", json)
     }
 }
