/*
 * Holds versioned per-language texts and looks one up by key and language, returning null when
 * either is missing.
 */
package app.diagnostics

data class DynamicTextCatalog(
    val version: String,
    val updatedAtMillis: Long,
    val textsByLanguage: Map<String, Map<String, String>>,
) {
    fun textFor(key: String, languageCode: String?): String? =
        languageCode?.let { code -> textsByLanguage[code]?.get(key) }
}
