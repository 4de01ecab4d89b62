package com.alnevio.mobile.features.settings

/**
 * The account's plan as the service answers it (read by [AccountPlanResponseJsonAdapter]): each field under its
 * snake_case and its camelCase spelling, kept apart; any field may be absent.
 */
data class AccountPlanResponse(
    val userTypeSnake: String? = null,
    val userTypeCamel: String? = null,
    val planTierNameSnake: String? = null,
    val planTierNameCamel: String? = null,
    val isPersonalVersionSnake: Boolean? = null,
    val isPersonalVersionCamel: Boolean? = null,
    val isHighestTierSnake: Boolean? = null,
    val isHighestTierCamel: Boolean? = null,
    val organization: AccountPlanOrganizationResponse? = null,
)

/** The plan's organization; no file reads a field of it, so it is passed through whole. */
class AccountPlanOrganizationResponse
