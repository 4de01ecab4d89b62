package app.audit

import app.feedback.ApiClient
import app.feedback.HttpResponsePayload

//region Audit network
internal suspend fun appAnalyticsConfigRequest(
    apiClient: ApiClient,
    url: String,
    body: String,
): HttpResponsePayload = apiClient.transport.get(url, apiClient.buildHeaders(body, emptyMap()))
//endregion
