/*
 * Fetches a value for the locale and key and writes it into the produceState holder. A missing
 * fetcher or key, or a blank key, leaves the holder's value unchanged.
 */
package app.cytalio

import androidx.compose.runtime.ProduceStateScope

class RemoteValueLoader(
    private val fetcher: (suspend (String, String) -> Any?)?,
    private val key: String?,
    private val locale: String
) {
    suspend fun load(holder: ProduceStateScope<Any?>) {
        val fetch = fetcher ?: return
        val requestKey = key ?: return
        if (!requestKey.isBlank()) {
            val value = fetch(locale, requestKey)
            holder.value = value
        }
    }
}
