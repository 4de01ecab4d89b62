package app.session2

import com.alnevio.mobile.data.repositories.EnvironmentDTO
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO

/**
 * Written from its one caller (environmentCatalog in EnvironmentCatalogCoroutine):
 * one page, from [offset], of the cloud service's environments of [scope]: GET /api/v1/qcloud/cloud-environments
 * (the path and query EnvironmentRepository's cloud-only request uses) at the scope's base URL with its gateway token.
 */
internal suspend fun fetchRemoteEnvironments(client: RemoteGatewayClient, scope: CloudRoutingIdentity, offset: Int): List<EnvironmentDTO> {
    val query = buildMap {
        if (offset > 0) put("offset", offset.toString())
        put("limit", "100")
        put("type", "cloud")
    }
    return client.send(
        "/api/v1/qcloud/cloud-environments", "GET", scope.baseURL, scope.gatewayToken, query, emptyList(), null, emptyMap(),
        EnvironmentsResponseDTO::class.java,
    ).data
}
