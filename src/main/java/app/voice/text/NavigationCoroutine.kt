/*
 * Evaluates a navigation request after yielding once and falls back to the session default on
 * errors. It acts only if the session is live and its generation matches: an allowed outcome calls
 * onAllowed, and a Rejected outcome clears pendingResult and notifies the session.
 */
package app.voice.text

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.yield

internal suspend fun CoroutineScope.navigate(
  session: NavigationController,
  candidates: ArrayList<Any?>,
  request: QWebNavigationRequest,
  generation: Long,
  onAllowed: () -> Unit,
) {
  yield()
  val result =
    try {
      session.evaluate(candidates, request)
    } catch (cancelled: CancellationException) {
      // Cancellation is rethrown so the fallback below cannot swallow it.
      throw cancelled
    } catch (e: Exception) {
      // Evaluation failures fall back to the session's default outcome.
      session.fallbackResult()
    } finally {
      // Only the current generation clears the navigating flag, so a superseded evaluation cannot
      // reset newer state.
      if (generation == session.generation) session.setNavigating(false)
    }
  ensureActive()
  if (session.disposed || generation != session.generation) return
  session.pendingNavigation = null
  when (result) {
    SessionOutcomeTag -> onAllowed()
    is Rejected -> {
      session.pendingResult = null
      session.onRejected(request, result)
    }
  }
}
