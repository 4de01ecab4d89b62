/*
 * Plan badge fields for settings. The organization role name may be null.
 */
package app.settings

data class SettingsPlanBadgeData(
    val userType: String,
    val planTierName: String,
    val organizationRoleName: String?,
    val isOrganizationSuspended: Boolean,
)
