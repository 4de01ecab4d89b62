package app.benefits

/**
 * Defaults describe the idle state: no campaigns, not claiming, no failure.
 */
data class CreditCampaignUiState(
    val campaigns: List<CreditCampaign> = emptyList(),
    val claiming: Boolean = false,
    val failed: Boolean = false,
    val unavailableCampaigns: List<String> = emptyList(),
)
