package app.voice.text

import Gd.c_2
import app.flow.MultiSuspendLambda
import java.util.concurrent.ConcurrentHashMap

internal class FetchRegistry(
  val client: c_2,
  val fetcher: MultiSuspendLambda,
) {
  var generation = 0L
  var cancelled = false
  val jobs = ConcurrentHashMap<String, FetchJob>()

  fun cancelAll() {
    // Bumping the generation makes fetches already running drop their result instead of calling
    // back.
    generation += 1
    jobs.values.toList().forEach { job ->
      job.cancelled = true
      job.job.cancel()
    }
  }
}
