package app.session2

import app.data.LiveSessionPreferences

/** The preference keys of [PreferenceEnumStore]: one per account, under LiveSessionPreferences' prefix. */
object ChatInputField {
    fun toPreferenceKey(value: String): String = LiveSessionPreferences.KEY_PREFIX + value
}
