/*
 * Applies language and appearance choices made in settings. Each change is tracked, written into
 * the owning repository's observable state at once, and then saved in the background on that
 * repository's own scope. The handler keeps no state and reaches every repository through the view
 * model.
 */
package app.settings

import app.diagnostics.LanguageSetting
import app.diagnostics.LogCategory
import app.diagnostics.ThemeMode
import java.util.Locale
import kotlinx.coroutines.launch

internal class SettingsChangeHandler(private val viewModel: SettingsViewModel) {

    fun onLanguageChange(language: LanguageSetting) {
        val languageRepository = viewModel.languageRepository
        val current = languageRepository.language.value
        viewModel.logger.log(
            LogCategory.APP,
            "settings_language_change_requested from={} to={}",
            current.tag,
            language.tag,
        )
        // Analytics get a short code rather than the setting's tag, and SYSTEM maps to "system".
        val languageCode = when (language) {
            LanguageSetting.SYSTEM -> "system"
            LanguageSetting.ENGLISH -> "en"
            LanguageSetting.CHINESE -> "zh"
        }
        viewModel.analytics.track("settings_language_changed", mapOf("language" to languageCode))
        languageRepository.language.value = language
        languageRepository.locales.value = languageRepository.localesFor(language)
        languageRepository.applyLanguage(language)
        // Saving is launched only after the in-memory state is set, so the UI reflects the choice
        // before persistence finishes.
        languageRepository.scope.launch { languageRepository.persistLanguage(language) }
    }

    fun onAppearanceChange(appearance: ThemeMode) {
        viewModel.analytics.track(
            "settings_appearance_changed",
            mapOf("appearance" to appearance.name.lowercase(Locale.ROOT)),
        )
        val appearanceRepository = viewModel.appearanceRepository
        appearanceRepository.appearance.value = appearance
        // Dark mode is resolved from the chosen appearance and stored next to it, keeping both
        // values in step.
        appearanceRepository.isDarkTheme.value = appearanceRepository.resolveDarkTheme(appearance)
        appearanceRepository.scope.launch { appearanceRepository.persistAppearance(appearance) }
    }
}
