/*
 * Immutable UI snapshot of offered and unavailable credit campaigns, plus claiming and failure
 * flags.
 */
package app.benefits

import com.alnevio.mobile.features.credits.CreditCampaign

data class CreditCampaignUiState(
    val campaigns: List<CreditCampaign> = emptyList(),
    val claiming: Boolean = false,
    val failed: Boolean = false,
    val unavailableCampaigns: List<CreditCampaign> = emptyList(),
)
