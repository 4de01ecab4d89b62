/*
 * Builds a plan label: the plan type is matched case-insensitively to one of the given names, and
 * any organization role is appended after " · ".
 */
package app.settings

val clientTypeHeaders: Map<String, String> =
    mapOf("Cosy-ClientType" to "10")

/**
 * Trims the value, so " pro " gives "pro", and gives null for null, empty or whitespace-only
 * input.
 */
internal fun trimmedOrNull(value: String?): String? =
    value?.trim().takeUnless { it.isNullOrEmpty() }

internal fun buildPlanLabel(
    planType: String?,
    fallbackLabel: String?,
    organizationRole: String?,
    experienceName: String,
    professionalName: String,
    advancedName: String,
    teamsName: String,
    enterpriseStandardName: String,
    enterpriseDedicatedName: String,
    organizationAdminName: String,
    organizationMemberName: String
): String? {
    // Both values are required: a blank fallback returns null even for a known plan type.
    val normalizedPlanType = trimmedOrNull(planType) ?: return null
    val normalizedFallback = trimmedOrNull(fallbackLabel) ?: return null
    val planName = when (normalizedPlanType.lowercase()) {
        "personal_standard",
        "personal_professional_trial" -> experienceName

        "personal_professional" -> professionalName
        "personal_professional_plus" -> advancedName
        "teams" -> teamsName
        "enterprise_standard",
        "enterprise" -> enterpriseStandardName

        "enterprise_professional" -> enterpriseDedicatedName
        else -> normalizedFallback
    }
    // With no role, the plan name is returned alone. Example: " Teams " with "ADMIN" gives
    // teamsName + " · " + organizationAdminName. An unknown role such as "Owner" is shown trimmed,
    // in its own case.
    val normalizedRole = trimmedOrNull(organizationRole) ?: return planName
    val roleName = when (normalizedRole.lowercase()) {
        "admin" -> organizationAdminName
        "member" -> organizationMemberName
        else -> normalizedRole
    }
    return planName + " · " + roleName
}
