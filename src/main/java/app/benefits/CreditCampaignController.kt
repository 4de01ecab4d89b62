package app.benefits

import app.telemetry.EventTracker
import app.voice4.trackEvent
import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedHashSet
import java.util.UUID
import kotlin.coroutines.coroutineContext
import com.alnevio.mobile.features.credits.CreditCampaign
import java.util.concurrent.CancellationException

internal class CreditCampaignController(
  internal val scope: CoroutineScope,
  val dataSource: suspend () -> List<CreditCampaign>,
  internal val loader: suspend (String) -> Unit,
  val provider: suspend () -> Collection<String>,
  private val saver: suspend (List<String>) -> Unit,
  val canShow: suspend () -> Boolean,
  internal val telemetry: EventTracker,
  val readCampaign: suspend (String) -> Unit
) {
  
  internal val stateFlow: MutableStateFlow<CreditCampaignUiState> = MutableStateFlow(CreditCampaignUiState())
  
  val state: StateFlow<CreditCampaignUiState> = stateFlow.asStateFlow()
  
  var sheetViewed: Boolean = false
  
  var presentationId: String = ""
  
  var isVisibleByLogin: Boolean = false
  
  var observationJob: Job? = null
  
  var refreshRequested: Boolean = false
  
  val activeJobs: LinkedHashSet<Job> = LinkedHashSet()
  
  var visibilityRequestCount: Int = 0
  
  var pageIndex: Int = 0
  
  var enabled: Boolean = true
  
  /**
   * Bumps visibilityRequestCount so an onSheetAppeared already suspended in canShow sees the
   * change and returns without tracking.
   */
  fun requestRefresh() {
    visibilityRequestCount++
    if (isVisibleByLogin) {
      isVisibleByLogin = false
      observationJob?.cancel()
    }
    // A claim in progress defers the reset until it finishes.
    if (stateFlow.value.claiming) {
      refreshRequested = true
    } else {
      stateFlow.value = CreditCampaignUiState()
    }
  }
  
  /** Tracks the sheet view once and starts reading the shown campaigns. */
  suspend fun onSheetAppeared() {
    // Captured before suspending so a requestRefresh during canShow can be detected afterwards.
    val requestCount = visibilityRequestCount
    if (sheetViewed || !enabled || state.value.campaigns.isEmpty()) return
    if (!canShow()) return
    coroutineContext.ensureActive()
    // The same checks are repeated because canShow suspends and the state or flags may change
    // meanwhile.
    if (requestCount != visibilityRequestCount || sheetViewed || !enabled || state.value.campaigns.isEmpty()) return
    val campaigns = state.value.campaigns + state.value.unavailableCampaigns
    // Set before any tracking so the sheet view and item views are reported once per reset.
    sheetViewed = true
    // Every event of this presentation carries this id through buildEventParams.
    presentationId = UUID.randomUUID().toString()
    telemetry.trackEvent(
      "credit_campaign_sheet_viewed",
      buildEventParams() + mapOf(
        "campaign_count" to state.value.campaigns.size,
        "unavailable_count" to state.value.unavailableCampaigns.size
      )
    )
    for (campaign in state.value.campaigns + state.value.unavailableCampaigns) {
      val availability = if (campaign.claimStatus == "CLAIMABLE") "claimable" else "unavailable"
      telemetry.trackEvent(
        "credit_campaign_item_viewed",
        buildEventParams() + mapOf("campaign_id" to campaign.campaignId, "availability" to availability)
      )
    }
    // An id listed as both available and unavailable is read only once.
    val campaignIds = campaigns.map { it.campaignId }.distinct()
    // The job stops when pageIndex moves past this value.
    val generation = pageIndex
    // Started lazily so the job is in activeJobs before it runs and its finally block can remove
    // it.
    val job = scope.launch(start = CoroutineStart.LAZY, block = CampaignReadJob(campaignIds, this, generation))
    activeJobs.add(job)
    job.start()
    saver(state.value.campaigns.map { it.campaignId })
    val message = "CreditCampaign sheet_appeared"
    if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
      message.startsWith("telemetry stage=debug_upload_blocked ")
    }
    AppLogger.e("Lumen.App", message, null)
  }
  
  /** True until the running campaign query has answered. */
  var loading: Boolean = false

  /** True while a campaign query runs; the query that is still current clears it. */
  var jobActive: Boolean = false

  /** Bumped by each query, so an older query's answer is dropped. */
  var refreshCount: Int = 0

  /** The running claim. */
  var pendingJob: Job? = null

  /**
   * Queries the campaigns for the current page, unless a query is already running or the controller
   * is off; [onPresented] runs when a claimable campaign that was not shown today comes back.
   */
  fun refresh(onPresented: () -> Unit) {
    if (!enabled || jobActive) return
    jobActive = true
    loading = true
    val query = CreditCampaignQueryLambda(this, pageIndex, ++refreshCount, onPresented)
    scope.launch { query() }
  }

  /** Closes the sheet, unless a claim runs. */
  fun dismiss() {
    if (stateFlow.value.claiming) return
    stateFlow.value = CreditCampaignUiState()
    AppLogger.e("Lumen.App", "CreditCampaign sheet_dismissed", null)
  }

  /** Claims the shown campaigns (ActionDispatcher kind 16, which launches [ClaimCampaignsCoroutine]). */
  fun claim() {
    app.bridge.ActionDispatcher(0, this, CreditCampaignController::class.java, "claim", "claim()V", 0, 16).invoke()
  }

  fun buildEventParams(): Map<String, Any> {
    return mapOf("presentation_id" to presentationId, "source" to "home")
  }
}

/**
 * A campaign after a claim answered for [campaignId]: its claim status becomes [claimStatus] (kept
 * when the answer has none); other campaigns stay as they are.
 */
internal fun applyClaimResult(campaign: CreditCampaign, campaignId: String, claimStatus: String?): CreditCampaign =
    if (campaign.campaignId != campaignId) campaign else campaign.copy(claimStatus = claimStatus ?: campaign.claimStatus)
