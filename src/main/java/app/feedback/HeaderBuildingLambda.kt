/*
 * Sends a GET to the fixed path, with headers the client builds from the key and base headers.
 */
package app.feedback

class HeaderBuildingLambda(
    private val service: ApiClient,
    private val path: String,
    private val headers: Map<String, String>
) {
    suspend fun invoke(key: String): Any? {
        val map = service.buildHeaders(key, headers)
        return service.transport.get(path, map)
    }
}
