package app.session

import app.auth3.AppResult
import app.auth3.RequestFailure
import app.auth3.RequestSuccess
import app.diagnostics.AppLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The QCS owner generation a check runs against (SessionActiveCheck, written from that caller; no file holds it):
 * the manager's [generation] when the check was asked for, and the stage name its run is logged under.
 */
class CacheGeneration(val generation: Long, val telemetry: String)

/**
 * Whether [manager]'s owner is still the one of [generation], answered within [timeoutMs]; a check that runs out of
 * time answers false (guess from the names: the manager moves its generation on each owner change).
 */
internal class SessionCheck(
    private val manager: SessionManager,
    private val generation: CacheGeneration,
    private val timeoutMs: Long,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean =
        withTimeoutOrNull(timeoutMs) { manager.generation == generation.generation } ?: false
}

/** Runs [check] as the session stage [stage]: its answer, or a failure when it throws (logged under the stage's name). */
internal suspend fun SessionManager.StageRunner.runSessionStage(stage: String, check: SessionCheck): AppResult<Boolean> = try {
    RequestSuccess(check())
} catch (error: CancellationException) {
    throw error
} catch (error: Exception) {
    AppLogger.info("Alnevio.Network", "qcs_dynamic stage=$stage result=failure error_type=${error.javaClass.simpleName}")
    RequestFailure
}
