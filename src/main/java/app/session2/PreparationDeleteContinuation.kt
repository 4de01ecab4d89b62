/*
 * Calls the supplied API function with the session's preparation path, the DELETE method and a
 * null third argument, and returns whatever it returns.
 */
package app.session2

import app.bridge.StringFormatter
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function4

class PreparationDeleteContinuation(
    private val apiService: suspend (Any?, Any?, Any?) -> Any?,
    private val sessionId: String
) {
    suspend operator fun invoke(repository: CoroutineScope): Any? =
        apiService.invoke(StringFormatter.pathFor(sessionId, "preparation"), "DELETE", null)
}
