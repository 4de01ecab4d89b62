/*
 * Groups a session ID, a path, a nullable mtime and a ResolutionResult.
 */
package app.session2

import app.common.ResolutionResult

data class Pending(
    val sessionID: String,
    val path: String,
    val mtime: Long?,
    val result: ResolutionResult
)
