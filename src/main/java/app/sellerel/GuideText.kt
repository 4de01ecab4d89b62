package app.sellerel

import java.util.Locale

/**
 * values must not be empty, or the last fallback throws NoSuchElementException.
 */
internal data class GuideText(val values: LinkedHashMap<String, String>) {
    /**
     * Locale order:
     * exactly match -> primary language -> en-US -> zh-CN -> first available.
     */
    fun localize(locale: Locale): String = values[locale.toLanguageTag()]
        ?: values.entries.firstOrNull { (tag, _) ->
            Locale.forLanguageTag(tag).language == locale.language
        }?.value
        ?: values["en-US"]
        ?: values["zh-CN"]
        ?: values.values.first()
}
