/*
 * Looks up localized strings by language code and key from a bundled catalog. The catalog is read
 * lazily and only once, under synchronization.
 */
package app.diagnostics

import android.content.Context
import app.auth3.AuthSessionInitializer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LocalizedTextLoader(
    val context: Context,
    moshi: Moshi,
    private val appEnvironment: AuthSessionInitializer,
) {
    private val catalogAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
    )

    private val textsByLanguage: Map<String, Map<String, String>> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BundledDynamicTextCatalog.texts
    }

    /**
     * Returns null when the language or the key is absent, with no fallback language tried.
     */
    fun getText(key: String, languageCode: String): String? =
        textsByLanguage[languageCode]?.get(key)
}
