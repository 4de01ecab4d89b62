/*
 * Reads each listed campaign in order inside a coroutine the controller launches. It stops early
 * once the controller is disabled, its page index no longer equals the captured generation, or
 * canShow answers false.
 */
package app.benefits

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext

internal class CampaignReadJob(
  private val campaignIds: List<String>,
  private val owner: CreditCampaignController,
  private val generation: Int
) : suspend (CoroutineScope) -> Unit {
  
  override suspend fun invoke(scope: CoroutineScope) {
    try {
      for (campaignId in campaignIds) {
        // Stop once reads are disabled or a newer generation has started.
        if (!owner.enabled || owner.pageIndex != generation) break
        if (!owner.canShow()) break
        coroutineContext.ensureActive()
        try {
          owner.readCampaign(campaignId)
        } catch (e: CancellationException) {
          // Rethrown so cancellation ends the loop and is not logged as a read failure.
          throw e
        } catch (e: Exception) {
          val message = "CreditCampaign read_failed error_type=" + e.javaClass.simpleName
          if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
            message.startsWith("telemetry stage=debug_upload_blocked ")
          }
          AppLogger.e("Lumen.App", message, null)
        }
      }
    } finally {
      // Runs however the loop ends, so the controller's set of active jobs drops this job.
      owner.activeJobs.remove(coroutineContext[Job])
    }
  }
}
