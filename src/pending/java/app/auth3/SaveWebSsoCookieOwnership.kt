package app.auth3

import app.diagnostics.EncryptedPrefsStore
import app.storage.AuthStorage
import com.alnevio.mobile.app.WebSsoCookieOwnership
import com.squareup.moshi.JsonAdapter

 class SaveWebSsoCookieOwnership(
     private val services: AuthStorage,
     private val ownership: WebSsoCookieOwnership,
 ) {
     fun save() {
         // The casts throw ClassCastException if the storage holds a different store or serializer
         // type.
         val prefs = services.store as EncryptedPrefsStore
         val json = (services.json as JsonAdapter<Any?>).toJson(ownership)
         prefs.putCommit("auth.web_sso_cookie_ownership", json)
     }
 }
