/*
 * Fetches the stored page of environments from the repository and returns the result. The stored
 * request ID is sent in an X-Request-Id header, and false is passed as the third argument.
 */
package app.session2

import app.startup2.TextUtils2
import app.session2.EnvironmentRepository as LiveEnvironmentRepository

class EnvironmentFetchFunction(
    private val repository: LiveEnvironmentRepository,
    private val pageNum: Int,
    private val pageSize: Int,
    private val requestId: String
) {
    suspend operator fun invoke(): Any? {
        val headers = TextUtils2.singletonMap("X-Request-Id", requestId)
        return repository.requestEnvironments(pageNum, pageSize, false, headers)
    }
}
