/*
 * Runs one campaign query for a controller as a suspend callable. It fetches campaigns and a
 * collection of presented IDs, then publishes a UI state only if the controller is still enabled
 * and showable and still has the page index and refresh count captured at construction.
 * Cancellation propagates, other exceptions are logged by type only, and the finally step runs
 * after either.
 */
package app.benefits

import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class CreditCampaignQueryLambda(
    private val owner: CreditCampaignController,
    private val generation: Int,
    private val version: Int,
    private val onPresented: () -> Unit,
) {

    suspend operator fun invoke() {
        try {
            query()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            AppLogger.sanitized(TAG, "query_failed", "error_type=${error.javaClass.simpleName}")
        } finally {
            finish()
        }
    }

    private suspend fun query() {
        AppLogger.sanitized(TAG, "query_started", "source=home client_type=12")
        val campaigns = owner.dataSource()
        if (!owner.enabled || !owner.canShow() || generation != owner.pageIndex) {
            AppLogger.sanitized(TAG, "query_discarded", "reason=stale_account")
            return
        }
        val presented = owner.provider()
        if (!owner.enabled) {
            return
        }
        // Checked again after the second fetch, now also against refreshCount, so a refresh
        // started meanwhile discards this result silently.
        if (!owner.canShow() || generation != owner.pageIndex || version != owner.refreshCount) {
            return
        }
        currentCoroutineContext().ensureActive()
        val eligible = campaigns.filter { campaign -> campaign.claimStatus == "CLAIMABLE" }
        // With eligible A and B and presented {A}, B is new, so both are shown and onPresented
        // runs; with presented {A, B} the shown list is empty.
        val shouldPresent = eligible.any { campaign -> campaign.campaignId !in presented }
        owner.loading = false
        // Campaigns that are neither CLAIMABLE nor CLAIMED are published as unavailable even when
        // nothing new is presented.
        owner.stateFlow.value = CreditCampaignUiState(
            campaigns = if (shouldPresent) eligible else emptyList(),
            unavailableCampaigns = campaigns.filter { campaign ->
                campaign.claimStatus !in setOf("CLAIMABLE", "CLAIMED")
            },
        )
        if (shouldPresent) {
            onPresented()
        }
        AppLogger.sanitized(
            tag = TAG,
            event = "query_completed",
            detail = "eligible=${eligible.size} presentation_requested=$shouldPresent",
        )
    }

    // Only the query that is still current clears the running flag.
    private fun finish() {
        if (generation == owner.pageIndex && version == owner.refreshCount) {
            owner.jobActive = false
        }
    }
}

private const val TAG = "Lumen.App"

/** Logs one stage of the campaign query as "CreditCampaign <event> <detail>", as the controller logs its stages. */
private fun AppLogger.sanitized(tag: String, event: String, detail: String) = info(tag, "CreditCampaign $event $detail", null)
