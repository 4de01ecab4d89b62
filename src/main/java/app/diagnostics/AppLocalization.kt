package app.diagnostics

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/** The preferences file the language setting is saved in. */
private val Context.appLanguageStore by preferencesDataStore("app_language")

/** The app's language manager for composables; null where none is provided. */
val LocalAppLocalization: ProvidableCompositionLocal<AppLocalization?> = staticCompositionLocalOf { null }

/**
 * The language the app shows its texts in: the stored setting (SYSTEM follows the device), the
 * language it resolves to, and texts in that language from the string resources or the
 * downloaded dynamic catalog.
 */
class AppLocalization(private val context: Context) {
    /** The preferences key the language setting is stored under. */
    val languageKey: Preferences.Key<String> = stringPreferencesKey("app_language")

    val language = MutableStateFlow(LanguageSetting.SYSTEM)

    val locales = MutableStateFlow(localesFor(LanguageSetting.SYSTEM))

    private val _resolvedLanguage = MutableStateFlow(resolve(LanguageSetting.SYSTEM))
    val resolvedLanguage: StateFlow<AppLanguage> = _resolvedLanguage.asStateFlow()

    /** Where [persistLanguage] runs: the language is saved in the background (SettingsChangeHandler). */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** Stores the setting's code under [languageKey], which the preferences reader (CallbackRouter kind 10) reads. */
    suspend fun persistLanguage(language: LanguageSetting) {
        context.appLanguageStore.edit { it[languageKey] = language.tag }
    }

    /** The saved language setting's preferences, as CallbackRouter kind 10 reads them (AppLocalizationAssembly). */
    val preferences: kotlinx.coroutines.flow.Flow<Preferences> get() = context.appLanguageStore.data

    /** The downloaded texts by language; null until a catalog is loaded. */
    val dynamicText = MutableStateFlow<DynamicTextCatalog?>(null)

    private var localizedResources: Pair<AppLanguage, Resources>? = null

    /** The app locales for a setting: empty (the system's) for SYSTEM. */
    fun localesFor(language: LanguageSetting): LocaleListCompat =
        if (language == LanguageSetting.SYSTEM) {
            LocaleListCompat.getEmptyLocaleList()
        } else {
            LocaleListCompat.forLanguageTags(language.tag)
        }

    /** Sets the app locales and the resolved language for the setting. */
    fun applyLanguage(language: LanguageSetting) {
        AppCompatDelegate.setApplicationLocales(localesFor(language))
        _resolvedLanguage.value = resolve(language)
    }

    /** The BCP 47 tag of the resolved language (zh-CN or en-US). */
    fun languageTag(): String = resolvedLanguage.value.toLocale().toLanguageTag()

    fun getString(id: Int, vararg args: Any?): String {
        val resources = resources()
        return if (args.isEmpty()) resources.getString(id) else resources.getString(id, *args)
    }

    /** The dynamic text under the resource's entry name, else the resource text. */
    fun text(id: Int): String {
        val name = runCatching { context.resources.getResourceEntryName(id) }.getOrNull()
        return name?.let { getDynamicTextOrNull(it) } ?: getString(id)
    }

    /** The dynamic text for key in the resolved language, or null when the catalog lacks it. */
    fun getDynamicTextOrNull(key: String): String? =
        dynamicText.value?.textFor(key, catalogCode(resolvedLanguage.value))

    /** The dynamic text for key, or key itself. */
    fun getDynamicText(key: String): String = getDynamicTextOrNull(key) ?: key

    /** The string resource named key, its dots written as underscores, in the resolved language, or key itself. */
    fun getStaticText(key: String): String {
        val id = context.resources.getIdentifier(key.replace('.', '_'), "string", context.packageName)
        return if (id == 0) key else getString(id)
    }

    /** The text for key (dynamic, then static) with its placeholders filled from args. */
    fun formatText(key: String, vararg args: Any?): String {
        val template = getDynamicTextOrNull(key) ?: getStaticText(key)
        if (args.isEmpty()) return template
        return Regex("%((\\d+)\\$)?@|\\{(\\d+)\\}").let { pattern ->
            var next = 0
            pattern.replace(template) { match ->
                val index = (match.groups[2] ?: match.groups[3])?.value?.toInt()?.let {
                    if (match.groups[3] != null) it else it - 1
                } ?: next++
                args.getOrNull(index)?.toString() ?: match.value
            }
        }
    }

    /** Provides this manager to content through LocalAppLocalization. */
    @OptIn(InternalComposeApi::class)
    fun Provide(content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
        composer.startProviders(arrayOf(LocalAppLocalization provides this))
        content(composer, (changed shr 3) and 14)
        composer.endProviders()
    }

    private fun resolve(language: LanguageSetting): AppLanguage = when (language) {
        LanguageSetting.CHINESE -> AppLanguage.CHINESE
        LanguageSetting.ENGLISH -> AppLanguage.ENGLISH
        LanguageSetting.SYSTEM ->
            if (Locale.getDefault().language == "zh") AppLanguage.CHINESE else AppLanguage.ENGLISH
    }

    private fun catalogCode(language: AppLanguage): String = when (language) {
        AppLanguage.CHINESE -> LanguageSetting.CHINESE.tag
        AppLanguage.ENGLISH -> LanguageSetting.ENGLISH.tag
    }

    /** Resources configured for the resolved language, rebuilt when it changes. */
    private fun resources(): Resources {
        val current = resolvedLanguage.value
        localizedResources?.let { (language, resources) -> if (language == current) return resources }
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(current.toLocale())
        val resources = context.createConfigurationContext(configuration).resources
        localizedResources = current to resources
        return resources
    }
}
