/*
 * Runs the session check stage; any result other than RequestSuccess counts as an inactive
 * session.
 */
package app.session

import app.auth3.RequestSuccess

internal suspend fun SessionManager.isSessionActive(
    generation: CacheGeneration,
    timeoutMs: Long,
): Boolean = when (val r = stageRunner.runSessionStage(generation.telemetry, SessionCheck(this, generation, timeoutMs))) {
    is RequestSuccess -> r.value
    else -> false
}
