package app.plans

import app.feedback.ApiClient
import com.alnevio.mobile.features.credits.UserPlanResponse

/**
 * The plan fetcher the graph builds afresh over the API client (AppComponent.newPlanFetcher) for
 * the session validators of keys 158 and 224 and the usage page's view model (its plan badge).
 */
class PlanFetcher(private val apiClient: ApiClient) {
    /** The account's plan from `/api/v1/me/plan`; a failed request throws. */
    suspend fun fetchPlan(): UserPlanResponse? =
        apiClient.moshi.adapter(UserPlanResponse::class.java).fromJson(apiClient.executeRequest("/api/v1/me/plan").body)
}
