package app.session2

import app.bridge.StringFormatter
import jc.p_2
import kotlinx.coroutines.CoroutineScope

class PreparationDeleteContinuation(
    private val apiService: p_2,
    private val sessionId: String
) {
    /**
     * The scope argument is unused; only the session ID selects the preparation resource to
     * delete.
     */
    suspend operator fun invoke(repository: CoroutineScope): Any? =
        apiService.m(StringFormatter.pathFor(sessionId, "preparation"), "DELETE", null)
}
