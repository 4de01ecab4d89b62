/*
 * Runs SetupSteps through withValidSession for a cache generation key and reports only whether the
 * outcome was a RequestSuccess.
 */
package app.session2

import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey
import app.auth3.RequestSuccess
import app.session.SetupSteps

class FailureCheckContinuation(
    private val mode: Int,
    private val gateway: AuthSessionManager,
    private val request: CacheGenerationKey,
) {
    suspend fun run(): Boolean {
        // Mode 0 selects 1; every other mode, e.g. 2, selects 9.
        val caseId = if (mode == 0) 1 else 9
        val result = gateway.withValidSession(request, SetupSteps(1, caseId, null) as suspend () -> Any?)
        return result is RequestSuccess
    }
}
