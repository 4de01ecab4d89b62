/*
 * Looks up a stored EnvironmentType in shared preferences, which are opened lazily through a
 * synchronized initializer. The raw value is turned into a preference key first, and the stored
 * string must match an enum name exactly.
 */
package app.session2

import android.content.Context
import android.content.SharedPreferences
import app.bot.BotUtils
import app.feedback.PreferencesInitializer
import app.model.EnvironmentType

class PreferenceEnumStore(internal val context: Context) {
    private val preferencesLazy: Lazy<SharedPreferences> = BotUtils.createSynchronizedLazy(PreferencesInitializer(rawValue = 20, arg = this))

    fun findStoredEnum(rawValue: String): EnvironmentType? {
        val storedRawValue = preferencesLazy.value.getString(ChatInputField.toPreferenceKey(value = rawValue), null)
        for (value in EnvironmentType.entries) {
            // A missing key, an unknown name or a non-selectable entry all fall through to null.
            if (value.name == storedRawValue && value.isSelectable()) {
                return value
            }
        }

        return null
    }
}
