package app.data

import android.content.Context
import app.model.EnvironmentType

/**
 * The session source (ALNEVIO or IDE) resolved for each account, kept across launches (the graph's
 * key 121; DesktopSessionSourceManager reads it as its source resolution store). A stored name
 * that is no longer an [EnvironmentType] reads as none.
 */
class LiveSessionPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("live_session_preferences", Context.MODE_PRIVATE)

    fun findStoredEnum(accountId: String): EnvironmentType? {
        val name = preferences.getString(KEY_PREFIX + accountId, null) ?: return null
        return EnvironmentType.entries.firstOrNull { it.name == name }
    }

    fun putStoredEnum(accountId: String, source: EnvironmentType) {
        preferences.edit().putString(KEY_PREFIX + accountId, source.name).apply()
    }

    private companion object {
        const val KEY_PREFIX = "session_source_"
    }
}
