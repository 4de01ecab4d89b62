package app.data

import android.content.Context
import app.model.EnvironmentType
import app.session2.PreferenceEnumStore

/**
 * The session source (ALNEVIO or IDE) resolved for each account, kept across launches (the graph's
 * key 121; DesktopSessionSourceManager reads it as its source resolution store). A stored name
 * that is no longer an [EnvironmentType] reads as none.
 */
class LiveSessionPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("live_session_preferences", Context.MODE_PRIVATE)

    private val store = PreferenceEnumStore(context)

    /** The stored source of [accountId], read by the [PreferenceEnumStore] (ALNEVIO or IDE alone). */
    fun findStoredEnum(accountId: String): EnvironmentType? = store.findStoredEnum(accountId)

    fun putStoredEnum(accountId: String, source: EnvironmentType) {
        preferences.edit().putString(KEY_PREFIX + accountId, source.name).apply()
    }

    internal companion object {
        const val KEY_PREFIX = "session_source_"
    }
}
