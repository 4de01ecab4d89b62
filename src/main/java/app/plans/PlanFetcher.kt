package app.plans

import app.feedback.ApiClient

/**
 * The plan fetcher the graph builds afresh over the API client (AppComponent.newPlanFetcher) for
 * the session validators of keys 158 and 224. No file reads a member of it yet.
 */
class PlanFetcher(private val apiClient: ApiClient)
