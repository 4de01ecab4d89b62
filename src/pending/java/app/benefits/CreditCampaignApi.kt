package app.benefits

import app.diagnostics.AppLogger
import app.diagnostics.MachineTokenProvider
import app.feedback.ApiClient
import app.feedback.HttpResponse
import app.message.cache.AppContext

internal class CreditCampaignApi(private val api: ApiClient, private val deviceId: MachineTokenProvider, private val config: CreditCampaignConfig) {
    /**
     * These headers match benefitsHeaders in BenefitsSession.
     */
    private fun appendHeaders(): Map<String, String> = mapOf("Cosy-ClientType" to "12", "Cosy-MachineId" to deviceId.getOrCreateMachineToken(), "Cosy-MachineOS" to "android", "Cosy-Version" to AppContext.current.versionName)

    /**
     * The request id is logged only if it is 1 to 128 letters, digits, underscores or hyphens; any
     * other value, or no header, logs "unavailable".
     */
    private fun logResponse(operation: String, response: HttpResponse) { AppLogger.info("Nimbus.App", "CreditCampaign response operation=${operation} status=${response.code} request_id=${(response.headers as Map<String, String>).entries.firstOrNull { entry -> entry.key.equals("x-request-id", ignoreCase = true) }?.value?.takeIf { value -> Regex("[A-Za-z0-9_-]{1,128}").matches(value) } ?: "unavailable"}", null) }
}
