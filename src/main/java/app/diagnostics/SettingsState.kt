package app.diagnostics

import android.content.Context
import android.content.res.Configuration
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/**
 * The app's appearance setting, injected into the activities (their appearance manager): the
 * chosen mode, whether it resolves to the dark theme, and its persistence. The mode is read from
 * the settings file when the store is built; a missing or unknown value means SYSTEM.
 */
class SettingsState(private val context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val appearance = MutableStateFlow(ThemeMode.fromValue(prefs.getString(APPEARANCE_KEY, null)))

    val isDarkTheme = MutableStateFlow(resolveDarkTheme(appearance.value))

    /** The mode's key where a preferences DataStore holds it (CallbackRouter id 9 reads it from one). */
    val themeKey = stringPreferencesKey(APPEARANCE_KEY)

    /** LIGHT and DARK are fixed; SYSTEM follows the device's night mode. */
    fun resolveDarkTheme(mode: ThemeMode): Boolean = when (mode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM ->
            (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    suspend fun persistAppearance(mode: ThemeMode) {
        withContext(Dispatchers.IO) {
            prefs.edit().putString(APPEARANCE_KEY, mode.value).commit()
        }
    }

    private companion object {
        const val PREFS_NAME = "alnevio_settings"
        const val APPEARANCE_KEY = "appearance"
    }
}
