/*
 * Fetches one environment's models through the client's transport, sending the trace parent and
 * headers built from the trace ID with no extra entries.
 */
package app.session2

import app.feedback.ApiClient

internal suspend fun fetchEnvironmentModels(
    environmentID: String, store: ApiClient, traceId: String, traceParent: String
): EnvironmentModelsDTO = store.transport.fetchEnvironmentModels(
    environmentID, traceParent, store.buildHeaders(
        traceId, emptyMap()
    )
)
