package app.plans

import app.feedback.ApiClient
import app.settings.SettingsPlanBadgeData
import com.alnevio.mobile.features.credits.UserPlanResponse
import com.alnevio.mobile.features.settings.AccountPlanResponseJsonAdapter

/**
 * The plan fetcher the graph builds afresh over the API client (AppComponent.newPlanFetcher) for
 * the session validators of keys 158 and 224 and the usage page's view model (its plan badge).
 */
class PlanFetcher(private val apiClient: ApiClient) {
    /** The account's plan from `/api/v1/me/plan`; a failed request throws. */
    suspend fun fetchPlan(): UserPlanResponse? =
        apiClient.moshi.adapter(UserPlanResponse::class.java).fromJson(apiClient.executeRequest("/api/v1/me/plan").body)

    /** The account's plan tier, the label the feedback metadata shows first (DelayCallback's plan fetch). */
    suspend fun fetch(): String? = fetchPlan()?.planTier

    /**
     * The settings header's plan from `/api/v1/me/plan`, each field under either spelling; a failed request, or an
     * answer without a user type or tier name, throws. The organization object carries no field the app reads, so no
     * role name or suspension is taken from it.
     */
    suspend fun fetchAccountPlan(): SettingsPlanBadgeData {
        val plan = AccountPlanResponseJsonAdapter(apiClient.moshi).fromJson(apiClient.executeRequest("/api/v1/me/plan").body)
            ?: throw IllegalStateException("no account plan")
        return SettingsPlanBadgeData(
            userType = plan.userTypeSnake ?: plan.userTypeCamel ?: throw IllegalStateException("account plan without user type"),
            planTierName = plan.planTierNameSnake ?: plan.planTierNameCamel ?: throw IllegalStateException("account plan without tier name"),
            organizationRoleName = null,
            isOrganizationSuspended = false,
        )
    }
}
