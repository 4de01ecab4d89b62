package prefs

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.diagnostics.AppLanguage
import app.diagnostics.AppLocalization
import app.diagnostics.LocalAppLocalization
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The app's language settings as the screens read them, over the app's localization. */
class AppSettings(private val localization: AppLocalization?) {
    val language: StateFlow<AppLanguage> = localization?.resolvedLanguage ?: MutableStateFlow(AppLanguage.ENGLISH)

    /** The context with the app's chosen language; the same context when none is set. */
    fun localizedContext(context: Context): Context {
        val tag = localization?.languageTag() ?: return context
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale.forLanguageTag(tag))
        return context.createConfigurationContext(config)
    }
}

/** The settings of the app's localization that the composition provides (LocalAppLocalization). */
object LocalAppSettings {
    val current: AppSettings
        @Composable get() {
            val localization = LocalAppLocalization.current
            return remember(localization) { AppSettings(localization) }
        }
}

/** A load that succeeded, with what it loaded. */
class SuccessResult(val data: Any?)
