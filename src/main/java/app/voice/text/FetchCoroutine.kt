/*
 * Runs one registry fetch and turns thrown errors and stray cancellations into a 503 response. The
 * callback gets the result only if neither the registry nor the job was cancelled, the registry
 * generation is unchanged, and isActive returns true.
 */
package app.voice.text

import app.session.TaskFunction
import app.ui.LambdaDispatcher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal suspend fun CoroutineScope.fetchCoroutine(
  registry: FetchRegistry,
  url: String,
  method: String?,
  job: FetchJob,
  isActive: TaskFunction,
  callback: LambdaDispatcher,
  key: String,
) {
  // Captured before fetching, so a cancelAll during the fetch, which bumps the generation,
  // suppresses delivery.
  val startGeneration = job.generation
  try {
    val response =
      try {
        registry.fetcher.fetch(url, method)
      } catch (cancelled: CancellationException) {
        ensureActive()
        // A cancellation that did not come from the registry or this job is reported as unavailable.
        if (registry.cancelled || job.cancelled || startGeneration != registry.generation || isActive() != true) {
          throw cancelled
        }
        QWebFetchResponse(status = 503, body = "")
      } catch (e: Exception) {
        QWebFetchResponse(status = 503, body = "")
      }
    ensureActive()
    if (!registry.cancelled && !job.cancelled && startGeneration == registry.generation && isActive() == true) {
      callback(response)
    }
  } finally {
    // The two-argument remove leaves a newer job stored under the same key in place.
    registry.jobs.remove(key, job)
  }
}
