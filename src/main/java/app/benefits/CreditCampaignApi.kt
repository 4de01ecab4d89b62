package app.benefits

import app.diagnostics.AppLogger
import app.diagnostics.MachineTokenProvider
import app.feedback.ApiClient
import app.feedback.HttpResponse
import app.message.cache.AppContext
import app.feedback.RemoteEndpoint
import com.alnevio.mobile.features.credits.CreditCampaign
import com.alnevio.mobile.features.credits.CreditCampaignList
import com.alnevio.mobile.features.credits.CreditClaimResult

internal class CreditCampaignApi(private val api: ApiClient, private val deviceId: MachineTokenProvider, private val config: CreditCampaignConfig) {
    /**
     * These headers match benefitsHeaders in BenefitsSession.
     */
    private fun appendHeaders(): Map<String, String> = mapOf("Cosy-ClientType" to "12", "Cosy-MachineId" to deviceId.getOrCreateMachineToken(), "Cosy-MachineOS" to "android", "Cosy-Version" to AppContext.current.versionName)

    /**
     * The request id (the header's first value) is logged only if it is 1 to 128 letters, digits, underscores or hyphens; any
     * other value, or no header, logs "unavailable".
     */
    private fun logResponse(operation: String, response: HttpResponse) { AppLogger.info("Nimbus.App", "CreditCampaign response operation=${operation} status=${response.code} request_id=${(response.headers as Map<String, List<String>>).entries.firstOrNull { entry -> entry.key.equals("x-request-id", ignoreCase = true) }?.value?.firstOrNull()?.takeIf { value -> Regex("[A-Za-z0-9_-]{1,128}").matches(value) } ?: "unavailable"}", null) }

    /*
     * The campaign operations go to the benefits path (RemoteEndpoint.BENEFITS_CENTER,
     * /sash/api/v1/me/{benefits_operation}). No file names the operations themselves: "credit-campaigns"
     * (the list, one campaign, its claim) is this class's own choice; the backend stand-in answers any.
     */
    private fun operationUrl(operation: String): String =
        api.buildRequestUrl(RemoteEndpoint.BENEFITS_CENTER.path.replace("{benefits_operation}", operation), emptyMap())

    private suspend fun call(operation: String, method: String, body: String?): HttpResponse {
        val url = operationUrl(operation)
        val response = api.requestWithRetry(url) { token ->
            val headers = api.buildHeaders(token, appendHeaders())
            if (method == "GET") api.transport.get(url, headers, RemoteEndpoint.BENEFITS_CENTER)
            else api.transport.send(url, headers, method, body, RemoteEndpoint.BENEFITS_CENTER)
        }
        logResponse(operation.substringAfterLast('/'), response)
        return response
    }

    /** The signed-in account's credit campaigns. */
    suspend fun listCampaigns(): List<CreditCampaign> =
        api.moshi.adapter(CreditCampaignList::class.java).fromJson(call("credit-campaigns", "GET", null).body)?.campaigns.orEmpty()

    /** Reads one campaign again (its claim status as the server now holds it). */
    suspend fun readCampaign(campaignId: String): CreditCampaign? =
        api.moshi.adapter(CreditCampaign::class.java).fromJson(call("credit-campaigns/$campaignId", "GET", null).body)

    /** Claims one campaign; a refused claim throws (UnexpectedStatusException). */
    suspend fun claim(campaignId: String): CreditClaimResult? {
        val body = api.moshi.adapter(Map::class.java).toJson(mapOf("campaignId" to campaignId))
        return api.moshi.adapter(CreditClaimResult::class.java).fromJson(call("credit-campaigns/claim", "POST", body).body)
    }
}
