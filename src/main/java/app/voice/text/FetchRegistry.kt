/*
 * Tracks in-flight fetch jobs by key. cancelAll bumps the generation so running fetches drop their
 * results, then flags and cancels each job.
 */
package app.voice.text

import app.flow.MultiSuspendLambda
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

internal class FetchRegistry(
  val client: CoroutineScope,
  val fetcher: MultiSuspendLambda,
) {
  var generation = 0L
  var cancelled = false
  val jobs = ConcurrentHashMap<String, FetchJob>()

  fun cancelAll() {
    generation += 1
    // A snapshot is taken because finishing jobs remove themselves from the map.
    jobs.values.toList().forEach { job ->
      job.cancelled = true
      job.job.cancel()
    }
  }
}
