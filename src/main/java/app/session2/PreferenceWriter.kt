/*
 * Builds headers from the key and the stored values, then writes the named preference through the
 * client's transport and returns its result.
 */
package app.session2

import app.feedback.ApiClient

class PreferenceWriter(private val repository: ApiClient, private val name: String, private val values: Map<String, Any?>) {
    suspend fun write(key: String): Any? {
        val headers = repository.buildHeaders(key, values)
        return repository.transport.writePreference(name, headers)
    }
}
