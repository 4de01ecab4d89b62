/*
 * Immutable usage summary with optional quota blocks, plan links and dates, dedicated packages and
 * activity entries.
 */
package app.settings

import com.alnevio.mobile.features.settings.UsageActivityDTO as Activity

/**
 * When they are omitted, the list fields default to empty, the skipped-package count to zero and
 * the badge to null.
 */
data class UsageUiModel(
    val userQuota: QuotaBlockUiModel?,
    val addOnQuota: QuotaBlockUiModel?,
    val sharedQuota: QuotaBlockUiModel?,
    val dedicatedResourcePackages: List<DedicatedResourcePackageUiModel> = emptyList(),
    val upgradeUrl: String?,
    val renewalDate: String?,
    val planBadge: String? = null,
    val hasRealUserQuota: Boolean,
    val skippedInvalidDedicatedPackageCount: Int = 0,
    val activities: List<Activity> = emptyList(),
)
