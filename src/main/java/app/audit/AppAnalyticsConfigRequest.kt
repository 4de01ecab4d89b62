package app.audit

import app.feedback.ApiClient
import app.feedback.HttpResponse

//region Audit network
internal suspend fun appAnalyticsConfigRequest(
    apiClient: ApiClient,
    url: String,
    body: String,
): HttpResponse = apiClient.transport.get(url, apiClient.buildHeaders(body, emptyMap()))
//endregion
