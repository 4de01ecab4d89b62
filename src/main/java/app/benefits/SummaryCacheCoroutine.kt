/*
 * Fetches the benefits summary on the IO dispatcher and caches a positive total in the given
 * state, logging failures.
 */
package app.benefits

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun summaryCacheCoroutine(source: BenefitsCenterScreen, cachedState: MutableState<Int?>) {
    // Without a session nothing is fetched and the cached value stays unchanged.
    val session = source.repository.resolveSession() ?: return
    try {
        val summary =
            withContext(Dispatchers.IO) { fetchBenefitsSummary(repository = source.repository, session = session) }
        // The session is checked again after the fetch, so a result for a session that has become
        // invalid is dropped.
        if (source.repository.validateSession(session)) {
            val total = summary
            // A total of zero or below is stored as null.
            cachedState.value = total.takeIf { it > 0 }
        }
    } catch (error: CancellationException) {
        // Rethrowing lets cancellation stop the coroutine instead of being logged as a failure.
        throw error
    }
    catch (error: Exception) {
        val failureState =
            "BenefitsCenter summary_failed cached=${cachedState.value != null}" +
                " error_type=${error.javaClass.simpleName}"
        if (!failureState.startsWith("technical_event ", false) && !failureState.startsWith("technical_telemetry ", false)) {
            failureState.startsWith("telemetry stage=debug_upload_blocked ", false)
        }
        AppLogger.info("Alnevio.App", failureState, null)
    }
}
