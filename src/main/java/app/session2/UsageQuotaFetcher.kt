/*
 * Reduces the usage endpoint's JSON to a coarse credit state. A failed request, an unexpected
 * shape or an unrecognised display mode gives UNKNOWN. Quota objects come from the user and add-on
 * quotas plus the available organisation and dedicated packages. Positive remaining in any of them
 * gives AVAILABLE; a known total with non-positive remaining in all of them gives EXHAUSTED.
 */
package app.session2

import app.feedback.ApiClient
import app.sellerel.AgentUiUtils
import app.model.CreditsState

internal class UsageQuotaFetcher(private val api: ApiClient) {
    suspend fun fetchQuotaStatus(): CreditsState {
        val response = api.executeWithHeaders("/sash/api/v2/me/usage", headers = mapOf("Cosy-ClientType" to "10"))
        // A non-2xx status is reported as UNKNOWN rather than thrown.
        if (response.code !in 200..299) return CreditsState.UNKNOWN
        // A root that is not a JSON object, e.g. an array, gives UNKNOWN.
        val root = api.moshi.adapter(Any::class.java).fromJson(response.body) as? Map<*, *> ?: return CreditsState.UNKNOWN
        // Each key is read in snake_case, then camelCase when that is missing or null.
        val displayMode = root["display_mode"] ?: root["displayMode"]
        // Any display mode other than "alnevio" gives no usable quota data here.
        if (displayMode != "alnevio") return CreditsState.UNKNOWN
        val usage = root["alnevio_usage"] ?: root["alnevioUsage"]
        val usageMap = usage as? Map<*, *> ?: return CreditsState.UNKNOWN
        val quotas = mutableListOf<Map<*, *>>()
        (usageMap["user_quota"] ?: usageMap["userQuota"]).let { if (it is Map<*, *>) quotas += it }
        (usageMap["add_on_quota"] ?: usageMap["addOnQuota"]).let { if (it is Map<*, *>) quotas += it }
        val orgPackage = usageMap["org_resource_package"] ?: usageMap["orgResourcePackage"]
        // The org package counts only when available is exactly boolean true.
        if (orgPackage is Map<*, *> && orgPackage["available"] == true) {
            val cap = orgPackage["cap"] as? Number
            // A negative cap, e.g. -1, returns AVAILABLE at once without checking other quotas.
            if (cap != null && cap.toDouble() < 0) return CreditsState.AVAILABLE
            quotas += orgPackage
        }
        val dedicated = usageMap["dedicated_resource_packages"] ?: usageMap["dedicatedResourcePackages"]
        if (dedicated is List<*>) quotas += dedicated.filterIsInstance<Map<*, *>>().filter { it["available"] == true }
        if (quotas.isEmpty()) return CreditsState.UNKNOWN
        // A missing remaining counts as 0 here, so it never makes a quota available.
        if (quotas.any { (AgentUiUtils.getFiniteDouble("remaining", it) ?: 0.0) > 0.0 }) return CreditsState.AVAILABLE
        val allExhausted = quotas.all { quota ->
            val total = AgentUiUtils.getFiniteDouble("total", quota) ?: -1.0
            val remaining = AgentUiUtils.getFiniteDouble("remaining", quota)
            // Example: total 100 with remaining 0 is exhausted; total 100 with remaining missing
            // is not.
            total >= 0.0 && remaining != null && remaining <= 0.0
        }
        return if (allExhausted) CreditsState.EXHAUSTED else CreditsState.UNKNOWN
    }
}
