/*
 * Describes a configured settings banner whose text is keyed by locale tag, and picks the text for
 * a given locale.
 */
package app.settings

import java.util.Locale

internal data class ConfiguredBanner(
    val text: LinkedHashMap<String, String>,
    val imageUrl: String?,
    val linkType: String,
    val url: String,
    val illustrationUrl: String?,
) : SettingsEntry {
    fun textFor(locale: Locale): String {
        // For fr-CA it tries "fr-CA", then any tag with language "fr", then en-US, en, zh-CN and
        // zh, then the first value. An empty map throws here.
        return text[locale.toLanguageTag()]
            ?: text.entries.firstOrNull { (tag, _) ->
                java.util.Locale.forLanguageTag(tag).language == locale.language
            }?.value
            ?: text["en-US"]
            ?: text["en"]
            ?: text["zh-CN"]
            ?: text["zh"]
            ?: text.values.first()
    }

    override fun toString(): String =
        "Configured(text=$text, imageUrl=$imageUrl, linkType=$linkType, url=$url, illustrationUrl=$illustrationUrl)"
}
