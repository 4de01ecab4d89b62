/*
 * Decodes a usage and plan response in which each value may arrive under a snake_case or a
 * camelCase key, keeping both spellings as separate nullable properties. Every property defaults
 * to null, so an absent key decodes to null rather than failing. Only the dedicated resource
 * package list gets a merged accessor; callers resolve the other pairs themselves.
 */
package com.alnevio.mobile.features.settings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter from the constructor parameters, so each pair of spellings is
 * read independently. If a payload carries both keys, both values are kept, and neither overrides
 * the other. The merged list below has no backing field, so it is never decoded from JSON. An
 * explicit empty snake_case list wins over a non-empty camelCase one.
 */
@JsonClass(generateAdapter = true)
data class MeUsageResponse(
    @Json(name = "user_id") val userIdSnake: String? = null,
    @Json(name = "userId") val userIdCamel: String? = null,
    @Json(name = "user_type") val userTypeSnake: String? = null,
    @Json(name = "userType") val userTypeCamel: String? = null,
    @Json(name = "plan_tier") val planTierSnake: String? = null,
    @Json(name = "planTier") val planTierCamel: String? = null,
    @Json(name = "plan_tier_name") val planTierNameSnake: String? = null,
    @Json(name = "planTierName") val planTierNameCamel: String? = null,
    @Json(name = "is_highest_tier") val isHighestTierSnake: Boolean? = null,
    @Json(name = "isHighestTier") val isHighestTierCamel: Boolean? = null,
    @Json(name = "expires_at") val expiresAtSnake: Double? = null,
    @Json(name = "expiresAt") val expiresAtCamel: Double? = null,
    @Json(name = "total_usage_percentage") val totalUsagePercentageSnake: Double? = null,
    @Json(name = "totalUsagePercentage") val totalUsagePercentageCamel: Double? = null,
    @Json(name = "upgrade_url") val upgradeUrlSnake: String? = null,
    @Json(name = "upgradeUrl") val upgradeUrlCamel: String? = null,
    @Json(name = "user_quota") val userQuotaSnake: QuotaBlock? = null,
    @Json(name = "userQuota") val userQuotaCamel: QuotaBlock? = null,
    @Json(name = "add_on_quota") val addOnQuotaSnake: QuotaBlock? = null,
    @Json(name = "addOnQuota") val addOnQuotaCamel: QuotaBlock? = null,
    @Json(name = "shared_quota") val sharedQuotaSnake: QuotaBlock? = null,
    @Json(name = "sharedQuota") val sharedQuotaCamel: QuotaBlock? = null,
    @Json(name = "org_resource_package") val orgResourcePackageSnake: QuotaBlock? = null,
    @Json(name = "orgResourcePackage") val orgResourcePackageCamel: QuotaBlock? = null,
    @Json(name = "dedicated_resource_packages")
    val dedicatedResourcePackagesSnake: List<DedicatedResourcePackage>? = null,
    @Json(name = "dedicatedResourcePackages")
    val dedicatedResourcePackagesCamel: List<DedicatedResourcePackage>? = null,
) {
    // Prefers the snake_case field, then the camelCase one, else an empty list.
    val dedicatedResourcePackages: List<DedicatedResourcePackage>
        get() = dedicatedResourcePackagesSnake ?: dedicatedResourcePackagesCamel ?: emptyList()
}
