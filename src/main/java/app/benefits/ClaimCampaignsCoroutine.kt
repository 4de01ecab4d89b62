package app.benefits

import app.diagnostics.AppLogger
import app.voice4.trackEvent
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * The claim that ActionDispatcher kind 16 launches (written from its call, `ClaimCampaignsCoroutine(vm, pageIndex,
 * null)`): every shown campaign is claimed through the controller's loader, one after another. Success closes the
 * sheet; a failure keeps it open with the failed flag, so the user can retry. Work of a page that has gone
 * ([generation] no longer the controller's pageIndex) changes nothing.
 */
internal class ClaimCampaignsCoroutine(
  private val owner: CreditCampaignController,
  private val generation: Int,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val current = owner.stateFlow.value
    val failed = try {
      for (campaign in current.campaigns) owner.loader(campaign.campaignId)
      owner.telemetry.trackEvent("credit_campaign_claimed", owner.buildEventParams() + mapOf("campaign_count" to current.campaigns.size))
      false
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      AppLogger.e("Lumen.App", "CreditCampaign claim_failed error_type=" + error.javaClass.simpleName, null)
      true
    }
    if (generation != owner.pageIndex) return
    owner.stateFlow.value = if (failed && !owner.refreshRequested) current.copy(claiming = false, failed = true) else CreditCampaignUiState()
    owner.refreshRequested = false
  }
}
