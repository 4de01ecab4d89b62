package app.diagnostics

import java.util.Locale

/**
 * A language the app's texts are shown in, once the setting (or the system) is resolved.
 */
enum class AppLanguage {
    CHINESE,
    ENGLISH;

    /** zh-CN for Chinese, en-US for English, the locales the client reports to the server. */
    fun toLocale(): Locale = when (this) {
        CHINESE -> Locale.SIMPLIFIED_CHINESE
        ENGLISH -> Locale.US
    }

    /** The language's tag (zh-CN, en-US), whose prefix picks a server message's localized key (ModelSaveCoroutine). */
    val code: String get() = toLocale().toLanguageTag()
}
