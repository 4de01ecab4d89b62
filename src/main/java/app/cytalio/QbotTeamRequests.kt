// The team-request owner BooleanRequestCheck runs through, and the session manager's `execute`
// (FindKeyCoroutine and BooleanRequestCheck call it). No file holds either; written from their callers.
package app.cytalio

import app.auth3.AppResult
import app.auth3.AuthSessionManager
import app.auth3.CacheGenerationKey

/** The qbot team requests: each runs on [executor], the session manager, only while its session is valid. */
class QbotTeamRequests(val executor: AuthSessionManager)

/** Runs [block] while [session] is still the signed-in one (withValidSession under the name its callers use). */
suspend fun <T> AuthSessionManager.execute(session: CacheGenerationKey, block: suspend () -> T): AppResult<T> =
    withValidSession(session, block)
