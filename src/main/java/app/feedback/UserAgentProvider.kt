package app.feedback

import android.os.Build
import app.auth3.AuthSessionInitializer

/** Adds the app's own product token to a User-Agent (or makes one when there is none). */
class UserAgentProvider(private val session: AuthSessionInitializer) {
    fun appendUserAgent(current: String?): String {
        val token = "AlnevioMobile (Android ${Build.VERSION.RELEASE})"
        return if (current.isNullOrBlank()) token else "$current $token"
    }
}
